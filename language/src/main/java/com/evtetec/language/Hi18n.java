package com.evtetec.language;

import java.util.Locale;
import java.util.Map;

/**
 * Static entry point that hands every call to the shared Hi18nContext, so all callers see the same
 * bundles and the same configured locale.
 */
public class Hi18n {
    
    /** 取Hi18nContext实例 */
    private static Hi18nContext getContext() {
        return Hi18nContext.newInstance();
    }
    
    /**
     * 功能描述: <br>
     * 根据资源文件组文件名获取组中的所有值
     * @param groupName 资源文件组文件名，属性文件的文件名前部分
     * @return
     */
    public static Map<String, String> getLanguage(String groupName) {
        return getContext().getLanguage(groupName);
    }
    
    /**
     * 功能描述: <br>
     * 根据资源文件组文件名，及key获取对应的值
     * @param groupName
     * @param key
     * @return
     */
    public static String getVal(String groupName, String key) {
        return getContext().getVal(groupName, key);
    }
    
    /**
     * 功能描述: <br>
     * 根据key获取对应的值
     * @param key
     * @return
     */
    public static String getVal(String key) {
        // Looks only in the base names given to setBaseNames; a missing key gives an empty string,
        // not an exception.
        return getContext().getVal(key);
    }
    
    public static Locale getDefLocale() {
        return getContext().getDefLocale();
    }
    /**
     * 功能描述: <br>
     * 获取当前语言
     * @return
     */
    public static String getDefLocaleKey() {
        return getContext().getDefLocaleKey();
    }
}
