/*
 * Drives the language controller through MockMvc, built from the same Spring MVC config the app
 * uses, and checks the JSON bodies of /profile/lang.do and /profile/lang/local.do. Each request
 * goes through call(), which requires status 200 and a UTF-8 content type and then decodes the
 * body, so the zh_CN values compare correctly.
 */
package com.evtetec.language.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

/** Runs the controller through the same Spring config that the DispatcherServlet loads. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml")
public class HorizonLanguageControllerTest {
    @Autowired
    private WebApplicationContext context;
    
    private MockMvc mockMvc;
    
    @Before
    public void setUp() {
        // A new MockMvc is built for each test from the shared application context.
        mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
    }
    
    private String call(RequestBuilder request) throws Exception {
        MockHttpServletResponse response = mockMvc.perform(request).andReturn().getResponse();
        assertEquals(200, response.getStatus());
        // The actual content type is passed as the failure message.
        assertTrue(response.getContentType(), response.getContentType().contains("UTF-8"));
        // The body is decoded as UTF-8 explicitly rather than through the response's own encoding.
        return new String(response.getContentAsByteArray(), StandardCharsets.UTF_8);
    }
    
    @Test
    public void langReturnsEachNamedGroupInUtf8() throws Exception {
        // " menu; ;missing " checks that names are split on ';' and trimmed, that the blank entry
        // is skipped, and that an unknown group maps to an empty object.
        String body = call(get("/profile/lang.do").param("groups", " menu; ;missing "));
        assertEquals(ImmutableMap.of("menu", ImmutableMap.of("save", "保存", "title", "菜单"), "missing", ImmutableMap.of()),
            new Gson().fromJson(body, Map.class));
        // With no groups parameter, the body is an empty object.
        assertEquals("{}", call(get("/profile/lang.do")));
    }
    
    @Test
    public void localReturnsTheConfiguredLocale() throws Exception {
        // An exact string match, so both the field name and the absence of spaces are fixed.
        assertEquals("{\"localeVal\":\"zh_CN\"}", call(get("/profile/lang/local.do")));
    }
}
