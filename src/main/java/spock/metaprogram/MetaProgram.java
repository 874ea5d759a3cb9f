/*
 * Static lookup of message strings from a resource bundle that is loaded once, when the class
 * initializes.
 */
package spock.metaprogram;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MetaProgram {

	private final static String BUNDLE_NAME = "spock.metaprogram.messages";

	private final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private MetaProgram() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns as !key! rather than throwing.
			return '!' + key + '!';
		}
	}

}
