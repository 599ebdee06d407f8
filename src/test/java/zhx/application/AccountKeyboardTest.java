/*
 * Feeds a hand-written keyboard config to DataParseUtil.parseKeyConfig and checks the models it
 * builds. These cover the defaults and header, the flat key list across groups, inherited and
 * overridden styles, and function keys. A second page reuses the first with replaced texts. A
 * second test checks inputs that are not JSON or are partly malformed, and that bad page entries
 * are dropped.
 */
package zhx.application;

import com.ixdato.safekeyboard.jsonparse.DataParseUtil;
import com.ixdato.safekeyboard.jsonparse.keymodel.FunKeyInfo;
import com.ixdato.safekeyboard.jsonparse.keymodel.JSONKeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.KeyConfig;
import com.ixdato.safekeyboard.jsonparse.keymodel.parent.KeyContainerBroadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The secure keyboard's config parser: a plain-JSON keyboard config into its key models. */
@RunWith(RobolectricTestRunner.class)
public class AccountKeyboardTest {
    /**
     * Written with single quotes and turned into JSON at parse time, so no value here may contain
     * an apostrophe. The second page reuses the first, replacing the letter keys in order with Q,
     * W, E and rewriting the type 5 key's button text.
     */
    private static final String CONFIG = "{'default':{'background':'#FFFFFF','textColor':'#333333','textSize':18,'height':48},"
            + "'headInfo':{'height':40,'component':[{'type':7,'text':'完成'}]},"
            + "'keyboard':["
            + "{'remark':'小写','keys':[{'group':[{'type':1,'text':'q'},{'type':1,'text':'w','textSize':20}]},"
            + "{'group':[{'type':3,'text':'.'},{'type':1,'text':'e'},{'type':5,'text':'ABC','icon':'ic_shift'}]}]},"
            + "{'reuse':1,'remark':'大写','keys':{'text':['Q','W','E'],'rewrite':[{'type':5,'button':{'text':'abc'}}]}}]}";

    @Test
    public void pagesKeysAndReusedPage() {
        JSONKeyConfig config = DataParseUtil.parseKeyConfig(CONFIG.replace('\'', '"'));
        assertEquals(48, config.getDefaultconfig().height);
        assertEquals("完成", config.getKeyboardHeadConfig().getComponent().get(0).getText());
        assertEquals(40, config.getKeyboardHeadConfig().height);

        List<KeyContainerBroadConfig> pages = config.getKeyboardPage();
        assertEquals(2, pages.size());
        KeyContainerBroadConfig lower = pages.get(0);
        assertEquals("小写", lower.getRemark());
        assertEquals(2, lower.getKeygroups().size());
        // Keys are flattened across groups in order: (q, w) then (., e, ABC).
        assertEquals("q w . e ABC", texts(lower));
        KeyConfig q = lower.getKeys().get(0);
        // q sets no style of its own, so it inherits textSize 18 and the colour from default,
        // while w overrides its size to 20.
        assertEquals(18, q.textSize);
        assertEquals("#333333", q.textColor);
        assertEquals(20, lower.getKeys().get(1).textSize);
        // e, at flat index 3, sits in the second group.
        assertEquals(1, lower.getKeys().get(3).groupIndex);
        FunKeyInfo shift = lower.getFunKeyInfos().get(0);
        // The function key list holds the same object as the key list, not a copy.
        assertSame(shift, lower.getKeys().get(4));
        assertEquals("ic_shift", shift.icon);

        KeyContainerBroadConfig upper = pages.get(1);
        assertEquals("大写", upper.getRemark());
        // the fixed text key "." keeps its text; the rewritten shift key shows "abc"
        assertEquals("Q W . E abc", texts(upper));
        assertEquals("ic_shift", upper.getFunKeyInfos().get(0).icon);
        // The reused page gets its own key objects, so rewriting its texts leaves the lower page
        // unchanged (checked on the next line).
        assertNotSame(q, upper.getKeys().get(0));
        assertEquals("q w . e ABC", texts(lower));
    }

    @Test
    public void brokenConfigs() {
        // Text that is not JSON still yields a non-null config, while a keyboard given as an
        // object instead of an array yields null.
        assertNotNull(DataParseUtil.parseKeyConfig("not json"));
        assertNull(DataParseUtil.parseKeyConfig("{\"keyboard\":{}}"));
        // a page that is not an object, one without keys, and a reuse of a later page are skipped
        JSONKeyConfig config = DataParseUtil.parseKeyConfig(
                "{\"keyboard\":[7,{\"remark\":\"x\"},{\"keys\":[{\"group\":[{\"type\":1,\"text\":\"a\"}]}]},{\"reuse\":9,\"keys\":{}}]}");
        // Of the four entries only the third, an object with keys, survives.
        assertEquals(1, config.getKeyboardPage().size());
        assertEquals("a", texts(config.getKeyboardPage().get(0)));
        // Without a default block the default config is null.
        assertNull(config.getDefaultconfig());
    }

    /**
     * Joins each key's text with single spaces, for example "q w . e ABC".
     */
    private static String texts(KeyContainerBroadConfig page) {
        StringBuilder sb = new StringBuilder();
        for (KeyConfig key : page.getKeys()) {
            sb.append(sb.length() > 0 ? " " : "").append(key.getText());
        }
        return sb.toString();
    }
}
