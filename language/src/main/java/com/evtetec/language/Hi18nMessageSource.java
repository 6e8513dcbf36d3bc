package com.evtetec.language;

import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * 类Hi18nMessageSource.java的实现描述：支持从jar包中读取国际化内容
 * 
 */
public class Hi18nMessageSource extends ResourceBundleMessageSource {
    
    public Hi18nMessageSource() {
        // Properties files are read as UTF-8.
        setDefaultEncoding("utf-8");
        // The configured locale alone decides: with no bundle for it, the base bundle is read, not
        // the JVM's default locale.
        setFallbackToSystemLocale(false);
        // Bundles load through the shared jar loader, so its locale-to-jar mapping applies.
        super.setBundleClassLoader(Hi18nClassLoader.newInstanse());
    }
    
    /**
     * Made public so Hi18nContext can call it.
     */
    @Override
    public ResourceBundle getResourceBundle(String fileName, Locale locale) {
        return super.getResourceBundle(fileName, locale);
    }
    
}
