/*
 * Sends spelling correction, word example, operation and picture-dictionary category requests to
 * the shared WUP and WebSocket gateways. Before each test, setUp stores the send-type switch and a
 * domain config pointing both gateways at the stub servers. Every callback puts either its success
 * payload or its ErrorInfo on one queue, and answer waits for the next item. Each test casts the
 * answer to the type it expects, so an unexpected error surfaces as a ClassCastException rather
 * than a silent pass.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ErrorInfo;
import domain.DomainUtil;
import drabevia.QB.AppOperationExecuteReq;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppOperationExecuteRsp;
import errors.ExceptionType;
import stubserver.WsGateway;
import stubserver.WupGateway;

/** Spelling correction, word examples, operation config and picture-dictionary categories over WUP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RequestJobsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own queue holding both
     * successes and errors.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The switch value and the domain config are both written before any request is sent, so
        // every test starts from the same settings.
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_SEND_TYPE", 1);
        // The config names one environment, legacy, whose appDomain gives the wup and ws hosts of
        // the two shared gateways.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
    }

    /**
     * Waits up to 10 s for the next answer; a null from poll fails the test with no answer.
     */
    private Object answer() throws InterruptedException {
        Object a = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", a);
        return a;
    }

    @Test
    public void misspeltWordGetsSuggestions() throws Exception {
        CorrectSpellRequest.send("teecher", false, new CorrectSpellCallback() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                answers.add(errorInfo);
            }
        });
        // Success delivers raw JSON: the keyword as sent plus a list of suggestions, each with a
        // word and its translation.
        JSONObject data = new JSONObject((String) answer());
        assertEquals("teecher", data.getString("keyword"));
        assertEquals("teacher", data.getJSONArray("suggestions").getJSONObject(0).getString("word"));
        assertEquals("老师", data.getJSONArray("suggestions").getJSONObject(0).getString("translate"));
    }

    @Test
    public void wordExamplesHoldTheWord() throws Exception {
        WordExamplesRequest.send("cat", false, new WordExamplesCallback() {
            @Override
            public void onSuccess(String text, ArrayList<String> examples) {
                answers.add(examples);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                answers.add(errorInfo);
            }
        });
        // Each example in the list is a JSON string with sourceText and targetText, so it is
        // converted with toString and parsed.
        JSONObject example = new JSONObject(((ArrayList<?>) answer()).get(0).toString());
        assertEquals("The cat is small", example.getString("sourceText"));
        assertEquals("这猫是小", example.getString("targetText"));
    }

    /**
     * cmd is JSON naming method, mod and func, and params is the JSON body; the return value is
     * either an AppOperationExecuteRsp or an ErrorInfo, whichever callback fired.
     */
    private Object operation(String cmd, String params) throws InterruptedException {
        OperationRequest.send(new AppOperationExecuteReq(cmd, params), false, new OperationCallback() {
            @Override
            public void onSuccess(AppOperationExecuteRsp rsp) {
                answers.add(rsp);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                answers.add(errorInfo);
            }
        });
        return answer();
    }

    @Test
    public void operationConfigKeepsWhatWasPostedAndRefusesBadCommands() throws Exception {
        String post = "{\"method\":\"POST\",\"mod\":\"operation\",\"func\":\"poster\"}";
        String get = "{\"method\":\"GET\",\"mod\":\"operation\",\"func\":\"poster\"}";
        // Two posts with different activityIds; the GET filtered to a2 then reports a total of 1
        // and the text yo, so stored entries are kept and filtered by activity.
        operation(post, "{\"activityId\":\"a1\",\"text\":\"hi\"}");
        operation(post, "{\"activityId\":\"a2\",\"text\":\"yo\"}");
        AppOperationExecuteRsp rsp = (AppOperationExecuteRsp) operation(get, "{\"activityId\":\"a2\"}");
        JSONObject data = new JSONObject(rsp.data);
        assertEquals(1, data.getInt("total"));
        assertEquals("yo", data.getJSONArray("items").getJSONObject(0).getString("text"));

        // A cmd that is not JSON produces the HTTP unpack error type with errorMsg -1 instead of a
        // response.
        ErrorInfo error = (ErrorInfo) operation("not json", "");
        assertEquals(ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR, error.errorType);
        assertEquals("-1", error.errorMsg);
    }

    @Test
    public void pictureDictionaryCategoryOrItsError() throws Exception {
        PicDictCategoryCallback callback = new PicDictCategoryCallback() {
            @Override
            public void onSuccess(AppPicDictCategory category) {
                answers.add(category);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                answers.add(errorInfo);
            }
        };
        // One callback serves both requests; each answer is awaited before the next send, so
        // answers cannot swap places in the queue.
        PicDictCategoryRequest.send("animal", callback);
        assertEquals("动物", ((AppPicDictCategory) answer()).targetTitle);
        // The unknown category planets comes back through onError with the category error type and
        // message 1.
        PicDictCategoryRequest.send("planets", callback);
        ErrorInfo error = (ErrorInfo) answer();
        assertEquals(ExceptionType.EXCEPTION_TYPE_GET_PIC_DICT_CATEGEORY_ERROR, error.errorType);
        assertEquals("1", error.errorMsg);
    }
}
