/*
 * Turns keyboard configuration JSON into a JSONKeyConfig tree. If needed, the text is decrypted
 * first. It then holds a default config, an optional header with components, and a list of
 * keyboard pages, each made of groups of keys. parseKeyConfig drives the flow and hands each page
 * to parseKeyPage, which builds the page and appends it to the shared page list. A page that
 * reuses an earlier one re-parses that page's raw keys JSON, then overrides key texts and rewrites
 * function keys. UniversalUtil copies single JSON values into config fields by reflection, either
 * from the JSON itself or from a parent config's field of the same name.
 */
package com.ixdato.safekeyboard.jsonparse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdato.crypto.Tool;
import com.ixdato.safekeyboard.IxdaToConfig;
import com.ixdato.safekeyboard.constants.CommonConstant;
import com.ixdato.safekeyboard.fix.CloneableArrayList;
import com.ixdato.safekeyboard.jsonparse.keymodel.BaseKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.CommonFunKeyInfo;
import com.ixdato.safekeyboard.jsonparse.keymodel.FunKeyInfo;
import com.ixdato.safekeyboard.jsonparse.keymodel.JSONKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.KeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.DefaultKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.GroupKeysConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.KeyBoardHeaderConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.KeyContainerBroadConfig;
import com.ixdato.safekeyboard.kit.IxdatoTool;
import com.ixdato.safekeyboard.kit.InitUtil;
import com.ixdato.safekeyboard.kit.KeyTypeUtil;
import com.ixdato.safekeyboard.kit.ResourceUtilX;
import com.ixdato.safekeyboard.test.ConsumeTimeUtil;
import com.ixdato.safekeyboard.test.ILove;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParseUtil {
    /**
     * Shared by every call and used only when IxdaToConfig.DEBUG is set; each timed step replaces
     * it with a new timer.
     */
    private static ConsumeTimeUtil consumeTimer = null;
    /**
     * 解析配置数据json
     *
     * @param json json文件内容字符串
     * @return 解析结果, keyboard 节点不是数组时返回 null
     */
    public static JSONKeyConfig parseKeyConfig(String json) {
        String encryptDataJson = json;
        // Decryption runs when the MUST_D_J flag is set, or when the input has no '{' but contains
        // both '/' and '+'. If decryption throws, the failure is reported and encryptDataJson
        // keeps the original text, so parsing goes on with the raw input.
        if (IxdaToConfig.MUST_D_J
                || (null != json && !json.contains("{") && json.contains("/") && json.contains("+"))) {
            try {
                if (IxdaToConfig.DEBUG) {
                    consumeTimer = new ConsumeTimeUtil();
                    consumeTimer.startObj();
                }
                encryptDataJson = Tool.decrypt(json);
                if (IxdaToConfig.DEBUG) {
                    ILove.info("JSONParseKeybroadUtil", "decrypt json data:consume time" + consumeTimer.endObj() + "ms");
                }
            } catch (Exception e) {
                CommonConstant.reportError(e,"decrypt data fail!");
            }
        }
        JSONKeyConfig result = new JSONKeyConfig();

        JSONObject jsonObj = null;
        try {
            if (IxdaToConfig.DEBUG) {
                consumeTimer = new ConsumeTimeUtil();
                consumeTimer.startObj();
            }
            jsonObj = new JSONObject(encryptDataJson);
            if (IxdaToConfig.DEBUG) {
                consumeTimer = new ConsumeTimeUtil();
                ILove.info("JSONParseKeybroadUtil", "json str to jsonobject consume time" + consumeTimer.endObj() + "ms");
            }
        } catch (JSONException e) {
            CommonConstant.reportError(e,"解析数据错误! code=exception[ " + IxdatoTool.summarize(encryptDataJson) + "]授权码状态::" + IxdaToConfig.getStatusCode() + IxdaToConfig.getStatusInfo());
            // A syntax error gives back an empty JSONKeyConfig, not null. Callers see null only
            // when the "keyboard" node exists but is not an array.
            return result;
        }


        // The DefaultKeyConfig is stored whenever the key exists. If "default" is not an object,
        // the config is kept with no attributes filled. Header, pages and keys all use
        // result.getDefaultconfig() as their parent, so this block must run before them.
        if (jsonObj.has("default")) {


            DefaultKeyConfig defaultconfig = new DefaultKeyConfig();
            JSONObject defaultjsonobj = jsonObj.optJSONObject("default");
            if (defaultjsonobj != null) {
                InitUtil.initAttributes(defaultconfig, null, defaultjsonobj);
                InitUtil.initDefault(defaultconfig, defaultjsonobj);
            }
            result.setDefaultconfig(defaultconfig);
        }
        // "headInfo" wins over "accessory". The second name is read only when the first is missing
        // or not an object.
        JSONObject accessoryData = jsonObj.optJSONObject("headInfo");
        if (accessoryData == null) {
            accessoryData = jsonObj.optJSONObject("accessory");
        }
        if (accessoryData != null) {//配件
            if (IxdaToConfig.DEBUG) {
                consumeTimer = new ConsumeTimeUtil();
                consumeTimer.startObj();
            }
            KeyBoardHeaderConfig headerconfig = new KeyBoardHeaderConfig();
            // The header hangs under the default config, so attributes it does not define are
            // resolved against that default in initAttributes.
            headerconfig.parent = result.getDefaultconfig();
            // 解析配饰数据
            InitUtil.initAttributes(headerconfig, result.getDefaultconfig(), accessoryData);
            InitUtil.initInherited((BaseKeyConfig) headerconfig, (BaseKeyConfig) null, accessoryData);


            // viewBackground is either read from the header JSON or copied from the same-named
            // field of the default config, depending on what JSONFetchUtil.fetchValue reports for
            // the key.
            UniversalUtil.assignField(headerconfig, result.getDefaultconfig(), accessoryData, "viewBackground");

            // 解析配件下的component组件
            CloneableArrayList<KeyConfig> componentList = new CloneableArrayList<KeyConfig>();
            // Each component gets the header as both parent and parentSecond. An item that is not
            // an object is reported and skipped, and the remaining items are still parsed.
            if (accessoryData.has("component")) {
                JSONArray componentArray = accessoryData.optJSONArray("component");
                if (componentArray != null) {
                    for (int k = 0; k < componentArray.length(); k++) {
                        try {
                            JSONObject item = componentArray.getJSONObject(k);
                            CommonFunKeyInfo component = new CommonFunKeyInfo();
                            component.parent = headerconfig;
                            component.parentSecond = headerconfig;
                            InitUtil.initAttributes(component, headerconfig, item);
                            InitUtil.initKey(component, headerconfig, item, null);
                            InitUtil.initFromJson(item, component);
                            InitUtil.initFunKey(component, null, item);
                            componentList.add(component);
                        } catch (JSONException e) {
                            CommonConstant.reportWarning(e,"无法解析键盘抬头，抬头索引：" + k);
                            e.printStackTrace();
                        }
                    }
                } else {
                    CommonConstant.reportWarning("头部找不到component节点!");
                }
            }
            // The header always gets a component list. It is empty when "component" is missing or
            // not an array.
            headerconfig.setComponent(componentList);
            result.setKeyboardHeadConfig(headerconfig);
            if (IxdaToConfig.DEBUG) {
                consumeTimer = new ConsumeTimeUtil();
                ILove.info("JSONParseKeybroadUtil", "pase headdata consume time" + consumeTimer.endObj() + "ms");
            }
        }

        // The page list is attached to the result before any page is parsed, because parseKeyPage
        // appends to this same list. A non-array "keyboard" node returns null and throws away the
        // default and header already built.
        if (jsonObj.has("keyboard")) {
            // 解析keyboard数据

            List<KeyContainerBroadConfig> pageConfigList = new ArrayList<KeyContainerBroadConfig>();
            result.setKeyboardPage(pageConfigList);
            JSONArray keys = jsonObj.optJSONArray("keyboard");
            if (keys == null) {
                return null;
            } else {

                /** 缓存每一页的json数据, 下标与键盘页索引一致 **/
                ArrayList<JSONObject> jsonsCache = new ArrayList<JSONObject>();
                for (int k = 0; k < keys.length(); k++) {
                    KeyContainerBroadConfig pagstInfo = null;
                    final JSONObject keyboardpagejson = keys.optJSONObject(k);
                    // The entry is cached before the null check, so jsonsCache.get(i) always lines
                    // up with keyboard index i, even when an entry is null.
                    jsonsCache.add(keyboardpagejson);
                    if (keyboardpagejson == null) {
                        CommonConstant.reportError("解析键盘页" + k + "错误!");
                        continue;
                    }
                    if (keyboardpagejson.has("keys")) {//键盘页
                        // reuse is 1-based: 0 or missing means no reuse, and n means page n-1. For
                        // example, page k=3 with "reuse":2 gives reuseIndex 1. The first page is
                        // never treated as a reuse page.
                        int relyToParam = k == 0 ? 0 : JSONFetchUtil.optInt(keyboardpagejson, "reuse", 0);
                        String remark = JSONFetchUtil.optString(keyboardpagejson, "remark", "");
                        final int reuseIndex = relyToParam - 1;
                        if (reuseIndex >= 0) {
                            // A reuse that points forward is only reported here. The range check
                            // further down is what actually skips it.
                            if (reuseIndex >= k) {
                                CommonConstant.reportError("re use fail, reuse index than currentIndex please regulation order,reuseIndex :" + reuseIndex + ",currentIndex:" + k + "");
                            }
                            if (IxdaToConfig.DEBUG) {
                                // The cache holds raw JSON. Reusing a page that is itself a reuse
                                // page hands parseKeyPage that page's "keys" node, which on a
                                // reuse page is read as an object. optJSONArray then yields null,
                                // so the chained reuse fails with "parse data is empty".
                                JSONObject targetNeedCheck = keys.optJSONObject(reuseIndex);
                                int scnReUse = JSONFetchUtil.optInt(targetNeedCheck, "reuse", 0);
                                if ((scnReUse - 1) >= 0) {
                                    CommonConstant.reportError("reused  page " + reuseIndex + " it's also resuse type ,resuse index= " + (scnReUse - 1));
                                }
                            }

                            // 复用已经存在的键盘页: 按被复用页的keys重新解析出新页面, 再用当前页的text和rewrite修改
                            if (reuseIndex >= 0 && reuseIndex < k && jsonsCache.get(reuseIndex) != null) {
                                try {
                                    // Keys come from the earlier page's JSON, while page
                                    // attributes and remark come from the current page's JSON. New
                                    // KeyConfig objects are built, so the text and rewrite edits
                                    // below never touch the earlier page. parseKeyPage has already
                                    // appended the page to pageConfigList, so it stays in the list
                                    // even if a later step stops with continue or an exception.
                                    pagstInfo = parseKeyPage(result, jsonObj, pageConfigList, jsonsCache.get(reuseIndex),
                                            keyboardpagejson, reuseIndex, remark);
                                    if (pagstInfo == null) {
                                        CommonConstant.reportError("re use fail,parse data is empty!");
                                        continue;
                                    }
                                    pagstInfo.parent = result.getDefaultconfig();

                                    // Without a "keys" object, the reused page stays in the list
                                    // unchanged, with the earlier page's texts and function keys.
                                    final JSONObject keys2 = JSONFetchUtil.readJSONObject(keyboardpagejson, "keys");
                                    if (keys2 == null) {
                                        ILove.warn("JSONParseKeybroadUtil", "keys to jsonobject fail ,index:" + k + "");
                                        continue;//处理下一个
                                    }
                                    //解析文本
                                    JSONArray textJsonArray = JSONFetchUtil.optJSONArray(keys2, "text", (JSONArray) null);
                                    if (null == textJsonArray) {
                                        if (IxdaToConfig.DEBUG) {
                                            ILove.warn("JSONParseKeybroadUtil", "没有定义text,不要替换任何普通按键文本:" + keyboardpagejson.getString("keys"));
                                        }
                                    }
                                    // textguide walks the text array while s walks all keys of the
                                    // page. Only text keys that are not fixed-text consume an
                                    // entry. Example: keys [text A, function, fixed text, text B]
                                    // with text ["x","y"] give A="x" and B="y". Surplus texts are
                                    // ignored, and keys left over once the texts run out keep
                                    // their reused text.
                                    int textguide = 0;
                                    if (textJsonArray != null && textJsonArray.length() > 0) {//重新补充文本
                                        for (int s = 0; s < pagstInfo.getKeys().size(); s++) {
                                            KeyConfig keyTemp = pagstInfo.getKeys().get(s);
                                            if (textguide >= textJsonArray.length()) {
                                                break;
                                            }
                                            if (KeyTypeUtil.isTextKey(keyTemp.getType()))
                                            {
                                                if (!KeyTypeUtil.isFixedTextKey(keyTemp.getType())) {
                                                    keyTemp.setText(textJsonArray.getString(textguide));
                                                    textguide++;
                                                }
                                            }
                                        }
                                    }
                                    JSONArray rewriteArray = JSONFetchUtil.readJSONArray(keys2, "rewrite");
                                    if (rewriteArray != null && rewriteArray.length() > 0) {
                                        // 已被重写过的功能按键, 同一type的多次重写依次匹配下一个按键
                                        List<FunKeyInfo> keysHistype = new ArrayList<FunKeyInfo>();
                                        for (int rewriteindex = 0; rewriteindex < rewriteArray.length(); rewriteindex++) {
                                            final JSONObject rewritedata = rewriteArray.optJSONObject(rewriteindex);
                                            // A null entry ends the whole rewrite list with break,
                                            // so later entries are not applied either.
                                            if (rewritedata == null) {
                                                ILove.warn("JSONParseKeybroadUtil", "没有定义重写,因为没有定义要重写的type,page index:" + k + ",json:" + rewriteArray + ",  Value at rewrite index"+rewriteindex+",isempty");
                                                break;
                                            }
                                            Pair<Integer, Integer> idkeyint = JSONFetchUtil.fetchInt(rewritedata, "type");
                                            // Only status 501 from fetchInt is taken as a usable
                                            // type. Any other status stops all remaining rewrite
                                            // entries, not just this one.
                                            if (idkeyint.second != 501) {
                                                ILove.warn("JSONParseKeybroadUtil", "没有定义重写或重写格式错误,因为找不到定义要重写的type,page index:" + k + ",json:" + rewritedata + ",parent:" + keys2+"请检查是否在rewrite节点定义了 type");
                                                break;
                                            }
                                            Integer idkey = idkeyint.first;
                                            // 遍历搜索类型相同的功能按键
                                            FunKeyInfo findRewriteObject = null;
                                            // funKeyInfos stays null for a page with no function
                                            // keys, because parseKeyPage creates it only on the
                                            // first one. Such entries are reported and skipped.
                                            if(pagstInfo.getFunKeyInfos()!=null) {
                                                for (FunKeyInfo _fk : pagstInfo.getFunKeyInfos()) {
                                                    if (_fk.getType() == idkey) {
                                                        // When every key of this type is already in
                                                        // keysHistype, the loop ends with findRewriteObject
                                                        // still null, and the entry is reported as not
                                                        // found.
                                                        if(keysHistype.contains(_fk)){
                                                            if (IxdaToConfig.DEBUG) {
                                                                ILove.info("JSONParseKeybroadUtil", "功能按键重写类型比对,此按钮已是被修改的按钮，忽略"
                                                                        + ",类型:" + _fk.getType() + ",text:" + _fk.getText());
                                                            }
                                                            continue;
                                                        }
                                                        findRewriteObject=_fk;
                                                        if (IxdaToConfig.DEBUG) {
                                                            ILove.info("JSONParseKeybroadUtil", "功能按键重写类型比对,匹配成功，类型:" + findRewriteObject.getType()
                                                                    + ",text:" + findRewriteObject.getText());
                                                        }
                                                        keysHistype.add(_fk);
                                                        break;
                                                    }
                                                }

                                            }else{
                                                CommonConstant.reportError("无法重写功能按键类型，找不到 type: "+(idkey)+",在第" + k + "页,因为被重写集合中没有功能按键");
                                                continue;
                                            }
                                            if (findRewriteObject == null) {
                                                CommonConstant.reportError("无法重写功能按键类型，找不到 type: "+(idkey)+",在第" + k + "页,当前键盘页面重写总数" + rewriteArray.length()+",json:" + rewritedata+",parentjson:"+rewriteArray);
                                            }else{
                                                // The optional "button" object carries the new data.
                                                // A type inside it with status 501 changes the key's
                                                // type first, then the key is re-initialised with
                                                // the page as parent.
                                                final JSONObject temp = JSONFetchUtil.readJSONObject(rewritedata, "button");
                                                if (temp != null) {
                                                    Pair<Integer, Integer> idkeyint1 = JSONFetchUtil.fetchInt(temp, "type");
                                                    if(idkeyint1.second==501)
                                                        findRewriteObject.setType(idkeyint1.first);

                                                    InitUtil.initAttributes(findRewriteObject, pagstInfo, temp);
                                                    InitUtil.initKey(findRewriteObject, pagstInfo, temp, null);
                                                    InitUtil.initFunKey(findRewriteObject, null, temp);
                                                    InitUtil.initFromJson(temp, findRewriteObject);
                                                } else {
                                                    ILove.warn("JSONParseKeybroadUtil", "找不到功能按键buton节点 忽略重写类型");
                                                }
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    // Any exception in reuse processing is reported. The page may
                                    // already be in pageConfigList, possibly only partly
                                    // rewritten.
                                    CommonConstant.reportError(e, " 无法重用键盘" + reuseIndex + ",当前键盘索引" + k + ",错误原因:[" + e.getMessage() + "]");
                                }
                            }else{
                                // Reached for a forward or same-index reuse (reuseIndex >= k) or a
                                // null cached page. No page is added for this index, so later list
                                // positions shift relative to keyboard indices.
                                CommonConstant.reportError("重用索引错误 重用index超出,list.size=" + pageConfigList.size() + " 实际的 index :" + reuseIndex + "比list.size大或者小于0,错误所在item:" + k);
                                continue;
                            }
                        } else {
                            // 第一次装载的键盘,需要单独创建
                            pagstInfo = parseKeyPage(result,jsonObj, pageConfigList, keyboardpagejson,
                                    keyboardpagejson, k, remark);
                        }

                    } else {
                        // An entry without "keys" adds no page, which also shifts later list
                        // positions relative to keyboard indices.
                        CommonConstant.reportError("index " + k + " not keys");
                    }
                }
            }
        }


        return result;
    }


    /**
     * 具体解析KeyPage数据
     *
     * @param relyOnJson 提供keys节点的键盘页json
     * @param sourceJsonForParse 提供页面属性的键盘页json
     * @param pageConfigList 解析成功的页面会加入此集合
     * @return 解析出的页面, 数据错误时返回 null
     */
    private static KeyContainerBroadConfig parseKeyPage(JSONKeyConfig jsonKeyConfig,
     JSONObject root, List<KeyContainerBroadConfig> pageConfigList, JSONObject relyOnJson,
     final JSONObject sourceJsonForParse, int index, String remark) {
        // The page's parent is the default config. Groups and keys below are parented to this
        // page, which gives a default → page → group → key chain for attribute lookup.
        KeyContainerBroadConfig pagstInfo = new KeyContainerBroadConfig();
        pagstInfo.parent = jsonKeyConfig.getDefaultconfig();

        // The background is taken from the root JSON object, not from the page JSON. A page
        // therefore gets the top-level viewBackground or inherits it from the default config.
        UniversalUtil.assignField(pagstInfo, jsonKeyConfig.getDefaultconfig(), root, "viewBackground");

        // 解析keyboard页面
        InitUtil.initAttributes(pagstInfo, jsonKeyConfig.getDefaultconfig(), sourceJsonForParse);
        InitUtil.initPage(pagstInfo, jsonKeyConfig, sourceJsonForParse);

        // index only labels messages here; for a reuse page it is the index of the page whose keys
        // are copied.
        JSONArray keys = relyOnJson.optJSONArray("keys");
        // 解析keyboard 对应子节点 keys ,
        if (keys == null) {
            CommonConstant.reportWarning("键盘" + index + "页找不到keys");
            return null;
        }
        // keyslist is a flat list of every key on the page in group order, kept next to the
        // per-group lists. Both are attached to the page before filling, so the same objects
        // appear in both.
        CloneableArrayList<KeyConfig> keyslist = new CloneableArrayList<KeyConfig>();

        pagstInfo.setKeys(keyslist);

        CloneableArrayList<GroupKeysConfig> groups
         = new CloneableArrayList<GroupKeysConfig>();
        pagstInfo.setKeygroups(groups);

        // 装载群，群里放装载按键
        for (int j = 0; j < keys.length(); j++) {
            // 每一个按键群
            JSONObject keyitem = keys.optJSONObject(j);
            // A null group entry or one without "group" aborts the whole page with null, and
            // nothing is added to pageConfigList. A bad key inside a group is only reported and
            // skipped.
            if (keyitem == null) {
                CommonConstant.reportWarning("键盘页" + index + "第" + j + "组数据获取失败!");
                return null;
            }
            if (!keyitem.has("group")) {
                CommonConstant.reportError("找不到group,在键盘" + index + "页,是否配置文件未升级???");
                return null;
            }

            GroupKeysConfig group = new GroupKeysConfig();
            group.parent = pagstInfo;
            groups.add(group);


            // Group-level inherited attributes resolve against the page before its keys are built.
            InitUtil.initInherited(group, pagstInfo, keyitem);


            JSONArray groupItem = keyitem.optJSONArray("group");
            // A non-array "group" leaves this group in the page's group list with no key list set.
            if (groupItem == null) {
                CommonConstant.reportError("group,在键盘" + index + "页的第" + j + "组出现错误");
            } else {
                CloneableArrayList<KeyConfig> keysofgroup1 = new CloneableArrayList<KeyConfig>();
                group.setKeys(keysofgroup1);
                // 群内keyitem细节属性
                for (int k1 = 0; k1 < groupItem.length(); k1++) {
                    JSONObject singleKeyItem = groupItem.optJSONObject(k1);
                    if (singleKeyItem == null) {
                        CommonConstant.reportError("group,在键盘" + index + "页的第"
                                + j + "组的" + k1 + "个按键出现错误");
                    } else {
                        KeyConfig config = null;
                        //判断键类型type
                        int type = JSONFetchUtil.readInt(singleKeyItem, "type");
                        if (KeyTypeUtil.isFunctionKey(type)) {
                            config = new FunKeyInfo();
                            InitUtil.initFunKey(config, null, singleKeyItem);
                            // The list is created lazily, so it stays null on pages without
                            // function keys.
                            if(pagstInfo.getFunKeyInfos() ==null) {
                                pagstInfo.setFunKeyInfos(new ArrayList<FunKeyInfo>());
                            }
                            InitUtil.initFromJson(singleKeyItem,config);
                            pagstInfo.getFunKeyInfos().add((FunKeyInfo) config);
                        } else {
                            config = new KeyConfig();
                        }
                        config.parentSecond = group;
                        config.parent = pagstInfo;
                        // j is the group's position in "keys", so a key can be traced back to its
                        // group even from the flat keyslist.
                        config.setGroupIndex(j);
                        InitUtil.initAttributes(config, pagstInfo, singleKeyItem);
                        // 进行数据刷新
                        InitUtil.initKey(config, pagstInfo, singleKeyItem, null);

                        InitUtil.initFromJson(singleKeyItem,config);
                        keysofgroup1.add(config);
                        keyslist.add(config);
                    }
                }
            }
        }

        // The page is appended only after every group has been processed, so a page that returned
        // null never appears in the list. The remark is set after the append, on the same object.
        pageConfigList.add(pagstInfo);
        pagstInfo.setRemark(remark);

        return pagstInfo;
    }


    /**
     * InputStream转byte
     *
     * @param is 读取后会被关闭
     * @return 读到的全部数据
     * @throws IOException
     */
    public static byte[] readStream(InputStream is) throws IOException {
        // 写到ByteArrayOutputStream中去，然后转byte
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1, so the whole stream is buffered in
        // memory. The input stream is closed before the bytes are returned.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        is.close();
        outStream.flush();
        outStream.close();
        return outStream.toByteArray();
    }


    /**
     * 读取asset下的文件数据
     *
     * @param context
     * @param fileName
     * @return 文件内容字符串
     */
    public static String readAsset(Context context, String fileName)
     throws IOException {
        InputStream is = context.getAssets().open(fileName);
        byte[] datadecraper = readStream(is);
        is.close();
        // The bytes are decoded with the platform default charset.
        return new String(datadecraper);
    }


    /**
     * 字符串为空或不包含#时返回true
     */
    public static boolean lacksHashMark(String text) {
        // TextUtils.isEmpty also covers null. Null, "" or "abc" give true, while "#FF0000" gives
        // false.
        return text == null || TextUtils.isEmpty(text) || !text.contains("#");
    }


    /**
     * 以@开头的文本按字符串资源名解析, 找不到资源时返回原文本
     */
    public static String resolveStringResource(Context context, int type, String text) {
        // Resolution applies only to type 0, type 3 or function keys, and only when text starts
        // with '@' and has at least one more character. For these types text must be non-null.
        // Example: "@ok" looks up the string resource named "ok".
        if ((type == 0 || 3 == type || KeyTypeUtil.isFunctionKey(type)) && text.startsWith("@") && text.length() > 1) {
            String resourceName = text.substring(1, text.length());
            int resId = ResourceUtilX.getStringId(context, resourceName);
            // A resource id of 0 means the name was not found. A warning is reported and the
            // original text, "@" included, is returned.
            if (resId != 0) {
                return context.getString(resId);
            }
            CommonConstant.reportWarning("找不到资源名" + resourceName + ",keyinfo:");
        }
        return text;
    }


    /**
     * Copies one JSON key into an object's field of the same name by reflection, either from the
     * JSON value or from the same field on a parent config. Lookup failures are logged rather than
     * thrown.
     */
    public static class UniversalUtil {
        /**
         * 反射赋值, 支持 int,long,boolean,double,string
         *
         * @param object
         * @param verconfig 父参数合并
         * @param js
         * @param key
         */
        public static void assignField(Object object, Object verconfig, JSONObject js, String key) {
            // code.second selects the action: 500 does nothing, 501 reads the value from js
            // according to the target field's type, 502 copies the parent's field. Any other
            // status is also ignored.
            Pair<Object, Integer> code = JSONFetchUtil.fetchValue(js, key);
            if (code.second != 500) {
                if (code.second == 501) {

                    Object v = null;
                    Field field = findField(object, key);
                    if (field == null) {
                        if (IxdaToConfig.DEBUG) {
                            CommonConstant.reportWarning(object.getClass().getName() + "中找不到对象 "  + key +"无法进行赋值!");
                        }
                        return;//没法使用
                    }

                    // For a field type that fieldKind does not support, the error is reported but
                    // v stays null. The null is still written: an object field becomes null, and a
                    // primitive field fails, which writeFieldValue logs.
                    switch (fieldKind(field))
                    {
                        case 0:
                            v = JSONFetchUtil.optInt(js, key, 0);
                            break;
                        case 1:
                            v = JSONFetchUtil.optBoolean(js, key, false);
                            break;
                        case 2:
                            v = JSONFetchUtil.optLong(js, key, 0L);
                            break;
                        case 3:
                            v = JSONFetchUtil.optDouble(js, key, (double)0);
                            break;
                        case 4:
                            v = JSONFetchUtil.optString(js, key, (String) null);
                            break;
                        default:
                            CommonConstant.reportError("对象"+object.getClass().getName()+"中的字段" + key + "不能使用,当前的类型是:" + field.getType().getName() + ",支持的类型,double,int ,boolean,long,string你所添加的字段应该是jsonobject没有的");
                            break;
                    }
                    writeFieldValue(object,field,key,v);
                } else if (code.second == 502) {
                    // 从父配置继承
                    if(verconfig==null)return;
                    Field field = findField(verconfig,key);
                    if (field == null) {
                        ILove.debug("JSONParseKeybroadUtil", object.getClass().getName()+"cannot extend  from "+verconfig.getClass().getName()+",because parentfield "+key+" not exist!");
                        return;
                    }
                    Object defobj = readFieldValue(verconfig,field,key);
                    // A null read, caused by a missing field or failed access, is replaced with 0,
                    // false or 0.0 for primitive fields so the later set does not fail. String and
                    // other kinds stay null.
                    if (defobj == null) {
                        switch (fieldKind(field))
                        {
                            case 0:defobj = 0; break;// "int"
                            case 1:defobj = false;break; //"boolean"
                            case 2:defobj=0; break;//"long"
                            case 3:defobj=0.0; break;//"double"

                            default: break;
                        }
                    }
                    // The field is looked up again on the target by name, so the target's own
                    // field type decides whether the value is accepted.
                    setField(object,key,defobj);

                }
            }
        }
        /**
         * Maps a field's type to the code used by assignField: 0 int, 1 boolean, 2 long, 3 double,
         * 4 String, 5 anything else, including boxed types such as Integer.
         */
        private  static int fieldKind(Field field)
        {
            if(field.getType() == int.class)
                return 0;//"int";
            else if(field.getType() == boolean.class)
                return 1; //"boolean"
            else if(field.getType() == double.class)
                return 3;
            else if(field.getType() == long.class)
                return 2;//"long"
            else if(field.getType() == double.class)
                return 2;
            else if(field.getType() == String.class)
                return 4;//"string"
            return 5;
        }

        /**
         * Returns null when the field is missing or cannot be read, and logs the cause instead of
         * throwing.
         */
        public static Object readFieldValue( Object obj, Field field, String key)
        {

            Object temp  = null;
            if (field != null) {
                try {
                    temp = field.get(obj);
                } catch (IllegalAccessException e) {
                    // lack access field
                    ILove.info("JSONParseKeybroadUtil", "get " + obj.getClass().getName() + " key:" + key + "的值失败 " + e.toString());
                }
            } else {
                ILove.info("JSONParseKeybroadUtil", "get " + obj.getClass().getName() + " key:" + key + "的值失败 当前对象没有定义此字段!");
            }
            return temp;
        }
        public static void setField(Object obj, String key, Object value )
        {
            writeFieldValue(obj,findField(obj,key),key,value);
        }
        /**
         * Never throws for a missing field, access failure or wrong value type. Each case is only
         * logged, and the field keeps its old value.
         */
        public static void writeFieldValue( Object obj, Field field, String key, Object value )
        {
            if (field != null) {
                try {
                    field.set(obj, value);
                } catch (IllegalAccessException e) {
                    // lack access field
                    ILove.info("JSONParseKeybroadUtil", " setValue IllegalAccessException set " + obj.getClass().getName() + " key:" + key + "的值" + value + "错误," + e.toString());
                }catch(IllegalArgumentException e){
                    ILove.warn("JSONParseKeybroadUtil", " setValue IllegalArgumentException set " + obj.getClass().getName() + " key:" + key + "的值" + value + "错误," + e.toString()+",类型错误");
                }
            } else {
                ILove.warn("JSONParseKeybroadUtil", "set " + obj.getClass().getName() + " key:" + key + "的值" + value + "错误,此Java对象没有定义此字段!");

            }
        }

        /**
         * getField finds public fields, including inherited ones. Only when that fails are
         * declared, non-public fields searched.
         */
        public static Field findField(Object obj, String key)
        {
            Field field = null;
            try {
                field = obj.getClass().getField(key);
            } catch (NoSuchFieldException e12) {
                field = findDeclaredField(obj,key);
            }
            return field;
        }
        public static Field findDeclaredField(Object obj, String key)
        {
            Field field=null;
            Class localClass = obj.getClass();
            // Walks from the object's class up to, but not including, Object. The nearest
            // declaration wins and is made accessible so private fields can be written.
            while(localClass!=null && localClass!=Object.class)
            {
                try {
                    field = localClass.getDeclaredField (key);
                    field.setAccessible(true);
                    if(IxdaToConfig.DEBUG)
                    {
                        ILove.warn("JSONParseKeybroadUtil", "find private field succ " + key+",suggest set field public In order to improve efficiency");
                    }
                    return field;
                } catch (NoSuchFieldException e) {
                    // 继续在父类中查找
                }
                localClass = localClass.getSuperclass();
            }
            localClass = obj.getClass();
            String clsType = localClass.getSimpleName();
            // A JSONObject or JSONArray passed as the target is reported as an error instead of a
            // warning, since such an object has no config fields to set.
            if(clsType.equals(JSONObject.class.getSimpleName())
                    || (clsType.equals(JSONArray.class.getSimpleName()))){
                CommonConstant.reportError("find private field fail  "+key+" at "+localClass.getSimpleName()+".class 是不是传错类型了?");
            }else{
                ILove.warn("JSONParseKeybroadUtil", "find private field fail  "+key+" at "+localClass.getSimpleName()+".class");
            }
            return null;
        }

    }

}
