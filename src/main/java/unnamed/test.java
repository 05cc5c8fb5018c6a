/*
 * A small main runs splitMap on a TreeMap, and there is a date-parsing helper. splitMap keeps only
 * the first len entries in the map's iteration order, removes the rest in place through the
 * key-set iterator, and returns the same map. date2mills parses an English date string in GMT into
 * milliseconds as a string.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class test {
    public static void main(String[] args) {
        TreeMap<String,String> map=new TreeMap<>();
        map.put("c","dggfd");
        map.put("d","fff");
        map.put("sd","ddd");
        map.put("f","sss");
        map.put("w","eee");
        map.put("s","www");
        System.out.println(map);
        // TreeMap sorts the keys as c, d, f, s, sd, w, so with len 5 only w is removed. Because
        // the map is changed in place, the last print shows the trimmed map too.
        System.out.println(splitMap(map,5));
        System.out.println(map);

    }

    /**
     * 时间字符串转为时间戳
     *
     * @param timeStr 时间字符串
     * @return 毫秒时间戳，解析失败返回空串
     */
    public static String date2mills(String timeStr) {
        String times = "";
        try {
            DateFormat formatter = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Parse errors and a null timeStr are caught, leaving the empty string as the result.
            Date date = formatter.parse(timeStr.trim());
            times = "" + date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;

    }

        /**
     * 截取map，只保留前len个元素
     * @param data 数据
     * @param len 保留的元素个数
     */
    private static Map splitMap(Map<String, String> data, int len) {
        if (null != data) {//判断map是否为null
            int mapSize = data.size();//获取map的长度
            if (mapSize > len) {//当map的大小大于len的时候执行
                Set<String> keys = data.keySet();//将key值存入set集合
                Iterator<String> iterator = keys.iterator();//获取迭代器对象

                /**
                 * 跳过指定索引前的元素
                 */
                for (int i = 0; i < len; i++) {//对map进行遍历
                    if(iterator.hasNext()){
                        iterator.next();//遍历元素
                    }
                }
                /**
                 * 清空指定索引后的元素
                 */
                while (iterator.hasNext()){
                    iterator.next();
                    // Removing through the iterator rather than data.remove avoids a
                    // ConcurrentModificationException during the iteration.
                    iterator.remove();//清空元素
                }
            }
            return data;
        }
        return data;
    }
}
