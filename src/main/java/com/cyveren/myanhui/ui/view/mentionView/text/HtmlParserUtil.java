/*
 * Reads the attributes of the element an XMLReader has just opened into a name-to-value map by
 * reflecting through private fields: the reader's theNewElement, that element's theAtts, and that
 * object's data array and length. No entry is stored until all four reads succeed, so a
 * NoSuchFieldException or IllegalAccessException prints its stack trace and returns an empty map.
 */
package com.cyveren.myanhui.ui.view.mentionView.text;

import android.text.Editable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class HtmlParserUtil {
    public static Map<String, String> parseStart(String tag, Editable output, XMLReader xmlReader){
        Map<String, String> attrs = new HashMap<>();
        try {
            Field field = xmlReader.getClass().getDeclaredField("theNewElement");
            field.setAccessible(true);
            Object element = field.get(xmlReader);

            field = element.getClass().getDeclaredField("theAtts");
            field.setAccessible(true);
            Object attribute = field.get(element);

            field = attribute.getClass().getDeclaredField("data");
            field.setAccessible(true);
            String[] data = (String[]) field.get(attribute);

            field = attribute.getClass().getDeclaredField("length");
            field.setAccessible(true);
            int len = (int) field.get(attribute);

            // each attribute occupies 5 slots: index 1 is the name, index 4 the value
            for (int i = 0; i < len; i++) {
                // Example: the third attribute (i = 2) takes its name from data[11] and its value
                // from data[14]; a repeated name keeps the later value.
                attrs.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return attrs;
    }
}
