/*
 * Each init method hands the node, an optional parent and the json to UniversalUtil.assignField
 * one fixed field name at a time. initFromJson instead takes its names by reflection from the
 * public instance fields of the node's runtime class, inherited ones included, so a FunKeyInfo
 * also gets icon, type, text and textSize.
 */
package com.ixdato.safekeyboard.kit;

import android.content.Context;

import com.ixdato.safekeyboard.jsonparse.DataParseUtil;
import com.ixdato.safekeyboard.jsonparse.DataParseUtil.UniversalUtil;
import com.ixdato.safekeyboard.jsonparse.keymodel.BaseKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.FunKeyInfo;
import com.ixdato.safekeyboard.jsonparse.keymodel.JSONKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.KeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.DefaultKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.KeyContainerBroadConfig;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the secure-keyboard SDK's InitUtil (not available here): fills the key models from
 * their json node through DataParseUtil.UniversalUtil (json key = field name). Where a parent is
 * passed, a value the node does not give is taken from the parent.
 */
public class InitUtil {

    /**
     * 按键外观: background, textColor, textSize
     */
    public static void initAttributes(BaseKeyConfig config, BaseKeyConfig parent, JSONObject json) {
        UniversalUtil.assignField(config, parent, json, "background");
        UniversalUtil.assignField(config, parent, json, "textColor");
        UniversalUtil.assignField(config, parent, json, "textSize");
    }

    /**
     * default节点: viewBackground, height
     */
    public static void initDefault(DefaultKeyConfig config, JSONObject json) {
        UniversalUtil.assignField(config, null, json, "viewBackground");
        UniversalUtil.assignField(config, null, json, "height");
    }

    /**
     * 行高: height
     */
    public static void initInherited(BaseKeyConfig config, BaseKeyConfig parent, JSONObject json) {
        UniversalUtil.assignField(config, parent, json, "height");
    }

    /**
     * 键盘页: 行高取自default节点
     */
    public static void initPage(KeyContainerBroadConfig page, JSONKeyConfig keyConfig, JSONObject json) {
        initInherited(page, keyConfig.getDefaultconfig(), json);
    }

    /**
     * 按键自己的type和text, 不从parent继承; context不为null时@开头的text换成字符串资源
     */
    public static void initKey(KeyConfig key, BaseKeyConfig parent, JSONObject json, Context context) {
        UniversalUtil.assignField(key, null, json, "type");
        UniversalUtil.assignField(key, null, json, "text");
        if (context != null && key.getText() != null) {
            key.setText(DataParseUtil.resolveStringResource(context, key.getType(), key.getText()));
        }
    }

    /**
     * 功能键: icon
     */
    public static void initFunKey(KeyConfig key, FunKeyInfo parent, JSONObject json) {
        UniversalUtil.assignField(key, parent, json, "icon");
    }

    /**
     * json中与字段同名的值(int, boolean, long, double, String)都写入字段
     */
    public static void initFromJson(JSONObject json, KeyConfig config) {
        for (Field field : config.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == int.class || type == boolean.class || type == long.class
                    || type == double.class || type == String.class) {
                UniversalUtil.assignField(config, null, json, field.getName());
            }
        }
    }
}
