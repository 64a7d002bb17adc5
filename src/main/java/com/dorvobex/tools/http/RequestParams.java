/*
 * Collects request parameters as name/value pairs and turns them into query strings or bytes.
 * add() fills both the pairs list and valueMap, but the output methods read only pairs, which is
 * kept sorted, so output follows name order rather than insertion order.
 */
package com.dorvobex.tools.http;

import android.text.TextUtils;
import android.util.Pair;

import com.dorvobex.tools.utils.TUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RequestParams {
    public String token;
    public String signature;
    public ArrayList<Pair> pairs;
    public HashMap<String, Object> valueMap;

    private Comparator<Pair> nameComparator = new Comparator<Pair>() {
        @Override
        public int compare(Pair p1, Pair p2) {
            String name1 = String.valueOf(p1.first);
            String name2 = String.valueOf(p2.first);
            return name1.compareTo(name2);
        }
    };

    public RequestParams() {
        pairs = new ArrayList<>();
        valueMap = new HashMap<>();
    }

    /**
     * 添加一个Http请求参数
     */
    public void add(String name, Object value) {
        // Empty or null names are dropped, and a null value is stored as an empty string. A
        // repeated name adds a second pair, while valueMap keeps only the last value.
        if (!TextUtils.isEmpty(name)) {
            String val = "";
            if (value != null) {
                val = String.valueOf(value);
            }
            pairs.add(new Pair<>(name, val));
            // Sorting after every insertion keeps pairs ordered. The sort is stable, so pairs with
            // the same name stay in insertion order.
            Collections.sort(pairs, nameComparator);
            valueMap.put(name, val);
        }
    }

    /**
     * 返回HTML版URL编码表示
     */
    public String toEncodedString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair p : pairs) {
                // Only values are URL-encoded, not names: after add("b", 1) and add("a", "x y")
                // this gives a=x+y&b=1.
                sb.append(p.first).append("=")
                        .append(URLEncoder.encode(String.valueOf(p.second), "UTF-8"))
                        .append("&");
            }
            // Drops the trailing ampersand; with no pairs the result is an empty string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (Exception e) {
            // ignore
        }
        return sb.toString();
    }

    /**
     * 返回未编码版本
     */
    public String toPlainString() {
        StringBuilder sb = new StringBuilder();
        for (Pair p : pairs) {
            sb.append(p.first).append("=")
                    .append(p.second)
                    .append("&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public byte[] toBytes() {
        String encodeString = toEncodedString();
        return TUtil.stringToBytes(encodeString);
    }
}
