/*
 * Spring MVC controller that serves two JSON endpoints under the profile path: one returns
 * language packs per requested group, keyed by group name, and the other returns the default
 * locale key.
 */
package com.evtetec.language.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Maps;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/profile/")
public class HorizonLanguageController extends SuperController {
	/**
	 * 功能: 按分号分隔的分组获取各组语言包
	 */
	@ResponseBody
	@RequestMapping("lang${url.suffix}")
	public String languages(String groups){
		// An empty or null groups value skips the loop, so the response is "{}"; a group listed
		// twice overwrites its own key.
		Map<String, Map<String,String>> langs = Maps.newHashMap();
		if(StringUtil.hasValue(groups)){
			// Pieces are trimmed before empty ones are dropped, so " a; ;b;" becomes [a, b].
			List<String> list = Splitter.on(";").omitEmptyStrings().trimResults().splitToList(groups);
			for(String group : list){
				langs.put(group, Hi18n.getLanguage(group));
			}
		}
		return JsonUtil.toJson(langs);
	}
	/**
	 * 功能:获取本地化信息 
	 */
	@ResponseBody
	@RequestMapping("lang/local${url.suffix}")
	public String getLocalLang(){
		Map<String, String> localLang = Maps.newHashMap(); 
		// The response carries a single key, for example {"localeVal": ...}.
		localLang.put("localeVal", Hi18n.getDefLocaleKey());
		return JsonUtil.toJson(localLang);
	}
}
