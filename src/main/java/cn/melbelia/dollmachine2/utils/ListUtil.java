package cn.melbelia.dollmachine2.utils;

import java.util.List;

public class ListUtil {

    /**
     * Joins the items with commas in list order, e.g. "3,8,21"; a null or empty list gives "".
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}
