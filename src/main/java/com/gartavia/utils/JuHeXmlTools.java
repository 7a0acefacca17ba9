/*
 * Looks up one value in an XML file under assets, parsing the whole file on every call.
 */
package com.gartavia.utils;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class JuHeXmlTools {
    /**
     * Reads the text of the first element named key in the assets file fileName; null when the
     * file or the key is absent.
     */
    public static String readJuHeXmlMsg(Context context, String fileName, String key) {
        try (InputStream in = context.getAssets().open(fileName)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName(key);
            if (nodes.getLength() > 0) {
                // The first match in document order wins; text is trimmed and includes the text of
                // any nested child elements.
                return nodes.item(0).getTextContent().trim();
            }
        } catch (Exception e) {
            // A missing file, malformed XML and parser setup errors all end here and give null.
            Log.d("kxd", "readJuHeXmlMsg " + fileName + " failed: " + e);
        }
        return null;
    }
}
