/*
 * Holds one filter category: a class label, a list of group records and a separate count. toString
 * renders all three for logging.
 */
package com.camera.function.main.FilterShop.json;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonFilterData implements Serializable {
    private static final long serialVersionUID = -4629181588039377356L;

    public String filterGroupClass;

    public ArrayList<JsonFilterGroupData> filterGroupSubClass;

    /**
     * This count is stored on its own, and nothing here keeps it equal to
     * filterGroupSubClass.size().
     */
    public int filterGroupSubClassAmount;

    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("JsonFilterData[ ").append(" filterGroupClass: ")
                .append(filterGroupClass);
        // A null list is left out of the text, while an empty list still prints as [].
        if (filterGroupSubClass != null) {
            buffer.append(" filterGroupSubClass: ").append(filterGroupSubClass);
        }

        buffer.append(" filterGroupSubClassAmount: ")
                .append(filterGroupSubClassAmount).append(" ]");
        return buffer.toString();
    }


}
