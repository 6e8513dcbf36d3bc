/*
 * Builds one shared class loader over the language*.jar files in the web app's
 * WEB-INF/language-lib directory, each keyed by the text between the first "_" and ".jar" of its
 * file name. getResource turns a request for a locale-suffixed properties file into the unsuffixed
 * file inside that locale's jar, so each jar can hold bundles under their base names. newInstanse
 * creates the loader once and keeps it in a static field; remove closes the jars and clears that
 * field so the next call rescans the directory.
 */
package com.evtetec.language;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.utils.ServletContextUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类Hi18nClassLoader.java的实现描述：自定义ClassLoader
 * 
 */
public class Hi18nClassLoader extends URLClassLoader {
    private static Hi18nClassLoader loader;
    
    /**
     * Maps each locale key to its open jar connection, in directory listing order; getLocals and
     * getResource read it and remove closes its jars.
     */
    private Map<String, JarURLConnection> connections = Maps.newLinkedHashMap();
    
    /**
     * @param localUrls 语言标识到jar地址的映射
     */
    public Hi18nClassLoader(Map<String, URL> localUrls) {
        // Every jar URL is also searched by the normal lookup, after the parent loader that loaded
        // this class.
        super(localUrls.values().toArray(new URL[localUrls.values().size()]), Hi18nClassLoader.class.getClassLoader());
        for (Map.Entry<String, URL> entry : localUrls.entrySet()) {
            try {
                // A jar whose connection fails to open is left out of the map, so getResource
                // skips the locale redirect for it, but it stays on the URL search path.
                JarURLConnection conn = (JarURLConnection)entry.getValue().openConnection();
                connections.put(entry.getKey(), conn);
            } catch (IOException e) {
            }
        }
    }
    
    public static Hi18nClassLoader newInstanse() {
        
        if (loader == null) {
            String basePath = ServletContextUtil.getRealPath("/WEB-INF/language-lib");
            File baseFile = new File(basePath);
            File[] files = baseFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String pathName = pathname.getName();
                    return pathName.startsWith("language") && pathName.endsWith(".jar");
                }
            });
            Map<String, URL> localUrls = Maps.newLinkedHashMap();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    //取jar绝对路径
                    String jarUrl = "jar:" + file.toURI().toString() + "!/";
                    String name = file.getName();
                    try {
                        // "language_en.jar" is stored under key "en"; a later file giving the same
                        // key replaces the earlier one.
                        localUrls.put(name.substring(name.indexOf("_") + 1, name.indexOf(".jar")), new URL(jarUrl));
                    } catch (MalformedURLException e) {
                    }
                }
            }
            loader = new Hi18nClassLoader(localUrls);
        }
        return loader;
    }
    
    public void remove() {
        for (JarURLConnection jarURLConnection : connections.values()) {
            try {
                jarURLConnection.getJarFile().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing the static field makes the next newInstanse rebuild the loader from the
        // directory; this instance's map still holds the closed connections.
        loader = null;
    }
    
    private Pattern pattern = Pattern.compile(".*_(.+)\\.properties");
    
    @Override
    public URL getResource(String name) {
        
        // The greedy ".*" leaves only the text after the last "_" for group 1, so
        // "msg_en.properties" gives "en".
        Matcher matcher = pattern.matcher(name);
        
        if (matcher.matches()) {
            String local = matcher.group(1);
            JarURLConnection conn = connections.get(local);
            if (conn != null) {
                // If the entry is absent, openStream throws, and the catch lets the lookup fall
                // through to the normal search below.
                try {
                    // Points into the jar root, cutting the locale suffix at the last "_":
                    // "com/evtetec/language/msg_en.properties" becomes
                    // "...language_en.jar!/com/evtetec/language/msg.properties".
                    URL url = new URL(conn.getURL().toExternalForm() + name.substring(0, name.lastIndexOf("_")) + ".properties");
                    
                    // 确认资源在jar中存在
                    url.openStream().close();
                    
                    return url;
                } catch (Exception e) {
                }
            }
        }
        // Names without a locale suffix, or with a suffix that no jar is keyed by, take the
        // standard parent-first search.
        return super.getResource(name);
    }
    
    public List<String> getLocals() {
        // "zh_CN" always comes first, followed by the jar keys; it has no jar of its own here.
        List<String> list = Lists.newArrayList("zh_CN");
        
        list.addAll(connections.keySet());
        return list;
    }
}
