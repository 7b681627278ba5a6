/*
 * A serializable record for one filter group, holding its name, local directory, total amount and
 * a size kept as text, which toString renders on one line.
 */
package com.camera.function.main.FilterShop.json;

import java.io.Serializable;

public class JsonFilterGroupData implements Serializable {
    private static final long serialVersionUID = -5450501002093908824L;

    public String filterGroupName;

    public String filterGroupLocalDirectory;

    public int totalAmount;

    public String size;

    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();
        // StringBuilder appends null strings as the text "null", so every field appears even when
        // it is unset.
        buffer.append("JsonFilterGroupData[ ")
                .append(" filterGroupName:").append(filterGroupName)
                .append(" filterGroupLocalDirectory:")
                .append(filterGroupLocalDirectory).append(" totalAmount:")
                .append(totalAmount).append(" size:").append(size).append(" ]");
        return buffer.toString();
    }
}
