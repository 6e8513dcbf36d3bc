/*
 * Checks that Hi18n, Hi18nContext, Hi18nClassLoader and Hi18nMessageSource resolve language groups
 * from the configured locale and from packs in a web app folder. The class setup creates a
 * temporary web app, writes language_en.jar into WEB-INF/language-lib and hands a
 * MockServletContext rooted there to ServletContextUtil, which keeps it in a static field. Lookups
 * that need the folder depend on that setup having run first.
 */
package com.evtetec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.utils.ServletContextUtil;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs Hi18n over a web app folder whose WEB-INF/language-lib holds language_en.jar, with the
 * configured locale zh_CN (test horizon.properties) and the JVM's default locale English.
 */
public class Hi18nTest {
    private static final String MENU = "com/evtetec/language/sys/menu";
    
    private static File languageLib;
    
    @BeforeClass
    public static void startWebApp() throws IOException {
        // With English as the JVM default, a zh_CN result can only come from the configured
        // locale.
        Locale.setDefault(Locale.ENGLISH);
        File webApp = Files.createTempDirectory("webapp").toFile();
        languageLib = new File(webApp, "WEB-INF/language-lib");
        languageLib.mkdirs();
        // Two groups go into the jar: MENU with two keys and MENU_item with one, so MENU_item can
        // be checked as a group of its own.
        writePack("en", MENU, "save=Save\ntitle=Menu\n", MENU + "_item", "save=Save item\n");
        // A "file:" base path makes getRealPath resolve inside the temporary folder.
        new ServletContextUtil().setServletContext(new MockServletContext("file:" + webApp.getAbsolutePath()));
    }
    
    /** Writes a pack from pairs of group path and text. */
    private static void writePack(String locale, String... groups) throws IOException {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(languageLib, "language_" + locale + ".jar")))) {
            // Arguments are read in pairs of path and text, so an odd count fails at groups[i +
            // 1].
            for (int i = 0; i < groups.length; i += 2) {
                jar.putNextEntry(new ZipEntry(groups[i] + ".properties"));
                jar.write(groups[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }
    
    @Test
    public void groupInSubfolderIsReadForConfiguredLocaleNotJvmDefault() {
        // A missing key yields "" rather than null, and an unknown group yields an empty map.
        assertEquals(ImmutableMap.of("save", "保存", "title", "菜单"), Hi18n.getLanguage("menu"));
        assertEquals("保存", Hi18n.getVal("menu", "save"));
        assertEquals("", Hi18n.getVal("menu", "missing"));
        assertTrue(Hi18n.getLanguage("nothing").isEmpty());
    }
    
    @Test
    public void keyIsFoundInBaseNamesUntilReload() {
        Hi18nContext context = Hi18nContext.newInstance();
        context.setBaseNames("com/evtetec/language/common");
        assertEquals("你好", Hi18n.getVal("greeting"));
        assertEquals("", Hi18n.getVal("missing"));
        // After reload, the base names set above no longer apply, so greeting falls back to "".
        context.reload();
        assertEquals("", Hi18n.getVal("greeting"));
    }
    
    @Test
    public void localeComesFromHorizonSettings() {
        assertEquals("zh_CN", Hi18n.getDefLocaleKey());
        // new Locale("zh_CN") keeps the whole key as the language part, with no separate country.
        assertEquals(new Locale("zh_CN"), Hi18n.getDefLocale());
    }
    
    @Test
    public void languagePacksAreListedAndServedFromTheirJars() throws IOException {
        // The configured locale is expected first, followed by the pack found in the jar.
        assertEquals(Arrays.asList("zh_CN", "en"), Hi18nClassLoader.newInstanse().getLocals());
        assertEquals(Arrays.asList(new Locale("zh_CN"), new Locale("en")), Hi18nContext.newInstance().getLocaleList());
        assertEquals("Save", new Hi18nMessageSource().getResourceBundle(MENU, Locale.ENGLISH).getString("save"));
        assertEquals("Save item", new Hi18nMessageSource().getResourceBundle(MENU + "_item", Locale.ENGLISH).getString("save"));
        
        writePack("fr", MENU, "save=Enregistrer\n");
        // The fr jar is already on disk, yet the count stays 2: the list is only rebuilt after
        // remove().
        assertEquals(2, Hi18nClassLoader.newInstanse().getLocals().size());
        Hi18nClassLoader.newInstanse().remove();
        assertTrue(Hi18nClassLoader.newInstanse().getLocals().contains("fr"));
    }
    
    @Test
    public void sortNamesPointGroupsAtOtherPaths() {
        Map<String, String> sortNames = new HashMap<String, String>();
        sortNames.put("alias", MENU);
        // The blank path for "common" is still expected to resolve greeting.
        sortNames.put("common", " ");
        Hi18nContext.newInstance().setSortNames(sortNames);
        assertEquals("保存", Hi18n.getVal("alias", "save"));
        assertEquals("你好", Hi18n.getVal("common", "greeting"));
    }
}
