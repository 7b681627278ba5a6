/*
 * A top-level serializable record that ties an address and a directory to a list of filter
 * categories. toString nests each JsonFilterData's own text through the list's toString.
 */
package com.camera.function.main.FilterShop.json;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonFilterShopData implements Serializable {

    private static final long serialVersionUID = 1495352766361242662L;

    public String address;

    public String directory;

    public ArrayList<JsonFilterData> filterData;

    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("JsonFilterShopData[ ").append(" address: ")
                .append(address).append(" directory: ").append(directory);
        // The list is the only field checked for null, because calling toString() directly on a
        // null list would throw.
        if (filterData != null) {
            buffer.append(" filterData: ").append(filterData.toString());
        }
        buffer.append(" ])");
        return buffer.toString();
    }

}
