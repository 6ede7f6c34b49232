/*
 * Reads payment result strings shaped like key={value};key={value}. parseResultMapLogged starts
 * from a canceled-status map and replaces it with the strict parseResultMap output, keeping the
 * canceled map and logging against the trade context if parsing throws. extractKeyValue takes
 * everything after key={ up to the last '}', so memo={a{b}} yields a{b}. extractBracedValue and
 * findFieldValue look up one key and swallow errors, returning "?" or null.
 */
package app.payment.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.trade.TradeContext;
import app.result.ResultStatus;
import app.log.EventLogger;

public class ResultParser {

    /**
     * 从键值对字符串中提取{key=value}格式的值
     */
    public static String extractBracedValue(String text, String key) {
        String value;
        try {
            // 构建正则表达式：(^|;)key=\{([^}]*?)\}
            String regex = "(^|;)" + key + "=\\{([^}]*?)\\}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                // 返回第二个分组的内容
                value = matcher.group(2);
            } else {
                // "?" marks both a missing key and a failure, so callers cannot tell them apart.
                value = "?";
            }
        } catch (Throwable t) {
            ExceptionLogger.logException(t);
            value = "?";
        }
        return value;
    }

    /**
     * 返回取消状态的结果Map
     */
    public static Map<String, String> createCanceledResultMap() {
        ResultStatus result = ResultStatus.fromStatus(ResultStatus.CANCELED.getStatus());

        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("resultStatus", Integer.toString(result.getStatus()));
        resultMap.put("memo", result.getMemo());
        // result is stored as an empty string rather than left absent.
        resultMap.put("result", "");
        return resultMap;
    }

    /**
     * 解析返回值
     */
    public static Map<String, String> parseResultMap(String resultStr) {
        // 按分号分割数组
        String[] splitArray = resultStr.split(";");
        // 初始化HashMap对象
        HashMap<String, String> resultMap = new HashMap<>();

        // 逐个处理键值对
        for (String keyValuePair : splitArray) {
            // A pair without "={" makes indexOf return -1 and substring throw, aborting the whole
            // parse. An empty resultStr splits into one empty string and fails the same way.
            String key = keyValuePair.substring(0, keyValuePair.indexOf("={"));
            // 提取值
            String value = extractKeyValue(keyValuePair, key);
            // 存入Map
            resultMap.put(key, value);
        }

        return resultMap;
    }

    /**
     * 带日志的解析方法
     */
    public static Map<String, String> parseResultMapLogged(TradeContext tradeContext, String resultStr) {
        Map<String, String> result = createCanceledResultMap();

        try {
            result = parseResultMap(resultStr);
        } catch (Throwable t) {
            // 记录解析异常
            EventLogger.recordException(tradeContext, "biz", "FormatResultEx", t);
        }
        return result;
    }

    /**
     * 提取键值对字符串中的值
     */
    public static String extractKeyValue(String text, String key) {
        // 构建搜索模式：key={
        String searchPattern = key + "={";
        // 找到模式在字符串中的起始位置
        int searchIndex = text.indexOf(searchPattern) + searchPattern.length();
        // 找到最后一个闭括号的位置
        int lastCloseBraceIndex = text.lastIndexOf("}");
        // 提取子字符串
        return text.substring(searchIndex, lastCloseBraceIndex);
    }

    /**
     * Splits on ';', then on the first '=' only, trims both sides and drops the value's first and
     * last character as braces. A later duplicate key overwrites an earlier match. A value shorter
     * than two characters makes substring throw, which is logged and ends the scan with whatever
     * was found so far.
     */
    public static String findFieldValue(String text, String key) {
        String value = null;
        try {
            String[] pairs = text.split(";");
            for (String pair : pairs) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    String currentKey = parts[0].trim();
                    String currentValue = parts[1].trim();
                    if (TextUtils.equals(currentKey, key)) {
                        // 去掉大括号
                        value = currentValue.substring(1, currentValue.length() - 1);
                    }
                }
            }
        } catch (Throwable t) {
            ExceptionLogger.logException(t);
        }

        return value;
    }
}
