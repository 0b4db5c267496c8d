/*
 * Loads image icons from an "icons/" resource folder next to this class. A null name returns null,
 * and any failure to read is rethrown unchecked.
 */
package com.peldeto.datacomparer.view;

import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class IconUtils {

	/**
	 * @param url Icon URL
	 * @return The icon
	 */
	public static ImageIcon getIcon(String url) {
		if (url == null) {
			return null;
		}
		try(
			InputStream stream = IconUtils.class.getResourceAsStream("icons/" + url);
		)
		{

			return new ImageIcon(ImageIO.read(stream));
		
		} catch (Exception e) {
			// A missing resource gives a null stream, which ImageIO.read rejects; that error is
			// also wrapped here, with the requested name in the message.
			throw new RuntimeException("Cannot get icon for " + url, e);
		}
	}
}
