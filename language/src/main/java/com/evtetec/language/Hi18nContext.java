/*
 * Holds one shared instance that maps a group name to a bundle base name under
 * com/evtetec/language/. It then reads values from that bundle through a Hi18nMessageSource whose
 * class loader is Hi18nClassLoader. getRealPath searches every classpath root for a matching
 * properties file at any depth and caches the answer in sortNames, which callers may replace with
 * setSortNames. The locale is read from AppConfig on every lookup, so a changed setting applies at
 * once. Missing bundles, keys and messages come back as an empty string or an empty map instead of
 * an exception.
 */
package com.evtetec.language;

import com.google.common.collect.Maps;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.NoSuchMessageException;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 类Hi18nContext.java的实现描述：国际化上下文
 * 
 */
public class Hi18nContext {
    private static final Logger logger = LoggerFactory.getLogger(Hi18nContext.class);
    
    /**
     * reload swaps in a fresh instance, which has no basenames, so getVal(String) finds nothing
     * until setBaseNames is called again.
     */
    private Hi18nMessageSource messageSource = new Hi18nMessageSource();
    
    private ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

    /**上下文开始查找国际化资源文件起始目录*/
    private static final String FILE_PATH = "com/evtetec/language/";
    
    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first newInstance call, which creates the single
         * instance then.
         */
        static volatile Hi18nContext instance = new Hi18nContext();
    }
    
    /**
     * 功能描述: <br>
     * 获取单例实例
     * @return
     */
    public static Hi18nContext newInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * 功能描述: <br>
     * 根据资源文件组文件名获取组中的所有值
     * @param groupName 资源文件组文件名，属性文件的文件名
     * @return
     */
    public Map<String, String> getLanguage(String groupName) {
        String realGroup = getRealPath(groupName);
        // The other return paths of getRealPath give text that starts with FILE_PATH, so this
        // default mainly covers entries supplied through setSortNames.
        if (!StringUtil.hasValue(realGroup)) {
            //默认
            realGroup = FILE_PATH + groupName;
        }
        Map<String, String> map = new HashMap<String, String>();
        ResourceBundle rbmessage = messageSource.getResourceBundle(realGroup, getDefLocale());
        // A null bundle means none was found for this base name, and the map stays empty.
        if (null != rbmessage) {
            Enumeration<String> keys = rbmessage.getKeys();
            String keyTemp;
            while (keys.hasMoreElements()) {
                keyTemp = keys.nextElement();
                try {
                    map.put(keyTemp, rbmessage.getString(keyTemp));
                } catch (Exception e) {
                    // A key whose value cannot be read as a string is kept with an empty value.
                    map.put(keyTemp, "");
                }
            }
        }
        return map;
    }
    
    /**
     * 功能描述: <br>
     * 根据资源文件组文件名，及key获取对应的值
     * @param groupName
     * @param key
     * @return
     */
    public String getVal(String groupName, String key) {
        String realGroup = getRealPath(groupName);
        if (!StringUtil.hasValue(realGroup)) {
            //默认
            realGroup = FILE_PATH + groupName;
        }
        ResourceBundle rbmessage = messageSource.getResourceBundle(realGroup, getDefLocale());
        if (null != rbmessage) {
            try {
                // A missing key throws MissingResourceException, which becomes "" below.
                return rbmessage.getString(key);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    
    /**
     * 功能描述: <br>
     * 根据key获取值
     * @param key
     * @return
     */
    public String getVal(String key) {
        try {
            // Looks the key up across the basenames set by setBaseNames, not within one group.
            return messageSource.getMessage(key, null, getDefLocale());
        } catch (NoSuchMessageException e) {
            return "";
        }
    }
    
    /**
     * 功能描述: <br>
     * 获取所有可用的本地化语言country列表
     * @return
     */
    public List<Locale> getLocaleList() {
        List<Locale> languagePool = new ArrayList<Locale>();
        List<String> localeList = Hi18nClassLoader.newInstanse().getLocals();
        for (String locale : localeList) {
            // The whole string becomes the language field, so "zh_CN" is not split into a language
            // and a country.
            languagePool.add(new Locale(locale));
        }
        return languagePool;
    }
    
    /**
     * 功能描述: <br>
     * 重置本地化资源对象
     */
    public void reload() {
        messageSource = new Hi18nMessageSource();
    }
    
    /**
     * 功能描述: <br>
     * 设置资源文件路径
     * @param baseNames
     */
    public void setBaseNames(String... baseNames) {
        messageSource.setBasenames(baseNames);
    }
    
    /**
     * 功能描述: <br>
     * 取默认的Locale
     * @return
     */
    public Locale getDefLocale() {
        return new Locale(getDefLocaleKey());
    }
    
    /**
     * 功能描述: <br>
     * 取默认的localeVal
     * @return
     */
    public String getDefLocaleKey() {
        return AppConfig.get("horizon", "localeVal");
    }
    
    /**
     * Caches group name to base path; setSortNames replaces it with the caller's map, and
     * getRealPath then adds to that map.
     */
    private Map<String, String> sortNames = Maps.newHashMap();
    
    public synchronized void setSortNames(Map<String, String> nameReplace) {
        this.sortNames = nameReplace;
    }

    /**
     * Synchronized together with setSortNames so the map is never swapped in the middle of a
     * lookup.
     */
    private synchronized String getRealPath(String groupName) {
        if (sortNames.containsKey(groupName)) {
            return sortNames.get(groupName);
        }
        Resource[] resources;
        try {
            // Finding no file caches the default path; when several files match, only the first is
            // used and cached.
            resources = resolver.getResources("classpath*:" + FILE_PATH + "**/" + groupName + ".properties");
            if (resources.length <= 0) {
                sortNames.put(groupName, FILE_PATH + groupName);
            } else {
                for (Resource resource : resources) {
                    String url = resource.getURL().toString();
                    // "jar:file:/a.jar!/com/evtetec/language/sys/menu.properties" gives
                    // "com/evtetec/language/sys/menu".
                    url = url.substring(url.indexOf(FILE_PATH), url.indexOf(".properties"));
                    sortNames.put(groupName, url);
                    return url;
                }
            }
        } catch (Exception e) {
            // On failure nothing is cached, so the search runs again on the next call for this
            // group.
            logger.debug("寻找国际化文件出错:" + e.getMessage());
        }
        return FILE_PATH + groupName;
    }
}
