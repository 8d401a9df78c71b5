/*
 * Styles text produced by Html.fromHtml with color and size taken from tag attributes. Each tag
 * event first reads the tag's attributes by reflection into a shared map. An opening tag then
 * records where its text begins, and the closing tag spans the text written since then. The tag
 * name is never checked, so every tag passed to this handler gets the same treatment.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class DdbFontHandler  implements Html.TagHandler
{
    /**
     * Offset in the output where the most recent opening tag began; the closing tag uses it as the
     * span start.
     */
    private int startIndex = 0;
    private int stopIndex = 0;
    /**
     * Attribute name to value, filled by processAttributes and read by endFont.
     */
    final HashMap<String, String> attributes = new HashMap<String, String>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        processAttributes(xmlReader);

        if (opening)
        {
            startFont(tag, output, xmlReader);
        }
        else
        {
            endFont(tag, output, xmlReader);
        }
    }

    public void startFont(String tag, Editable output, XMLReader xmlReader){
        startIndex = output.length();
    }

    public void endFont(String tag, Editable output, XMLReader xmlReader){

        try {

            stopIndex = output.length();
            String color = attributes.get("color");
            String size = attributes.get("size");
            if (size != null) {
                // A size of "14px" becomes "14", which is then converted from dp to pixels.
                size = size.split("px")[0];
            }

            // Both spans need both attributes. Color.parseColor and Integer.parseInt failures are
            // IllegalArgumentExceptions and are caught below.
            if(!TextUtils.isEmpty(color)&&!TextUtils.isEmpty(size)){

                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex,
                        stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                output.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(ZXYApplication.getContext(), Integer.parseInt(size))), startIndex,
                        stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else{
                // Without both a color and a size, a fixed default color is applied and the size
                // is left unchanged.
                output.setSpan(new ForegroundColorSpan(0xff2B2B2B), startIndex,
                        stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /* Get all attributes in the tag */
    private void processAttributes(final XMLReader xmlReader) {
        try {
            // Reads private parser fields by name. If any is absent, the exception is swallowed
            // and the map keeps its earlier contents.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

      /*
       * Each attribute occupies five slots in the data array:
       * the name is at offset 1 and the value at offset 4.
       */
            for (int i = 0; i < len; i++)
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);

        }
        catch (Exception e) {
            /* Just in case it fails to read */
        }
    }

}
