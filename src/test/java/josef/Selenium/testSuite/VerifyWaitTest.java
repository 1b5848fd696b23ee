/*
 * Drives the verify, wait and if keywords end to end: each test writes a testcase sheet of steps
 * (page, keyword, object, value, execute flag), runs it in Chromium against the form test page
 * through Workspace.run, and reads back the newest report. statuses reduces that report to "status
 * keyword" entries in step order, so each assertion checks which steps passed, failed, errored or
 * were only logged. Extra contains checks pin the wording of failure and condition messages.
 * Objects such as title, out or items are names resolved through the ObjectMap that prepare
 * writes.
 */
package josef.Selenium.testSuite;

import static java.util.Arrays.asList;
import static josef.Selenium.testSuite.Workspace.page;
import static josef.Selenium.testSuite.Workspace.run;
import static josef.Selenium.testSuite.Workspace.statuses;
import static josef.Selenium.testSuite.Workspace.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * The verify and wait actions, each passing and failing in one testcase on the test page.
 */
public class VerifyWaitTest {
    @Before
    public void prepare() throws Exception {
        // Rewrites the settings, with a two second object timeout, and the ObjectMap before every
        // test, so a setting or sheet left by one test cannot change the next.
        Workspace.prepare();
    }

    @Test
    public void verifyText() throws Exception {
        // Keyword cells are matched without regard to case ("VerifyTextExact" passes), but the
        // report keeps the keyword as written, which is why the expected list mixes cases.
        String report = run("verifyText.xls", page("form.html"),
                step("form", "verifytext", "title", "page", "yes"),
                step("form", "verifytext", "title", "Nope", "yes"),
                step("form", "VerifyTextExact", "title", "Test page", "yes"),
                step("form", "verifytextexact", "title", "Test", "yes"),
                step("form", "verifytextnot", "title", "Nope", "yes"),
                step("form", "verifytextnot", "title", "Test", "yes"),
                step("form", "verifytextexact", "name", "start", "yes"));
        assertEquals(asList("pass verifytext", "fail verifytext", "pass VerifyTextExact", "fail verifytextexact",
                "pass verifytextnot", "fail verifytextnot", "pass verifytextexact"), statuses(report));
        // The failure message quotes the expected value first and the found text second: the exact
        // check for "Test" against the title fails because the title reads "Test page".
        assertTrue(report.contains("Expected text 'Test' but found 'Test page'"));
    }

    @Test
    public void verifyAttribute() throws Exception {
        String report = run("verifyAttribute.xls", page("form.html"),
                step("form", "verifyattribute", "name", "type:text", "yes"),
                step("form", "verifyattribute", "name", "type:password", "yes"));
        assertEquals(asList("pass verifyattribute", "fail verifyattribute"), statuses(report));
        // The value "type:password" is split at the colon into attribute name and expected value,
        // and the message reports both.
        assertTrue(report.contains("Expected attribute type 'password' but found 'text'"));
    }

    @Test
    public void verifyCheckbox() throws Exception {
        assertEquals(asList("pass verifycheckbox", "fail verifycheckbox"), statuses(run("verifyCheckbox.xls", page("form.html"),
                step("form", "verifycheckbox", "agree", "no", "yes"),
                step("form", "verifycheckbox", "agree", "YES", "yes"))));
    }

    @Test
    public void verifySelection() throws Exception {
        String report = run("verifySelection.xls", page("form.html"),
                step("form", "verifyselect", "colour", "Red", "yes"),
                step("form", "verifyselect", "colour", "red", "yes"),
                step("form", "verifyselect", "size", "small", "yes"));
        assertEquals(asList("pass verifyselect", "fail verifyselect", "fail verifyselect"), statuses(report));
        // Selection is compared case-sensitively, so "red" fails against the selected "Red".
        assertTrue(report.contains("Expected selection 'red' but found 'Red'"));
    }

    @Test
    public void verifyCountObjects() throws Exception {
        // The last step has an empty object cell, which sheet leaves unwritten because it is not
        // the row's last cell; that step is expected to fail.
        String report = run("verifyCount.xls", page("form.html"),
                step("form", "verifycountobjects", "items", "3", "yes"),
                step("form", "verifycountobjectsmin", "items", "3", "yes"),
                step("form", "verifycountobjectsmax", "items", "2", "yes"),
                step("form", "verifycountobjects", "missing", "0", "yes"),
                step("form", "verifycountobjects", "", "1", "yes"));
        assertEquals(asList("pass verifycountobjects", "pass verifycountobjectsmin", "fail verifycountobjectsmax",
                "pass verifycountobjects", "fail verifycountobjects"), statuses(report));
        assertTrue(report.contains("Expected max 2 objects but found 3"));
    }

    @Test
    public void verifyObject() throws Exception {
        assertEquals(asList("pass verifyobjectpresent", "pass verifyobjectnotpresent", "fail verifyobjectpresent", "fail verifyobjectnotpresent"),
                statuses(run("verifyObject.xls", page("form.html"),
                        step("form", "verifyobjectpresent", "title", "", "yes"),
                        step("form", "verifyobjectnotpresent", "missing", "", "yes"),
                        step("form", "verifyobjectpresent", "missing", "", "yes"),
                        step("form", "verifyobjectnotpresent", "title", "", "yes"))));
    }

    @Test
    public void verifyURL() throws Exception {
        String report = run("verifyURL.xls", page("form.html"),
                step("form", "verifyurl", "", "/pages/form.html", "yes"),
                step("form", "verifyurl", "", "other.html", "yes"));
        assertEquals(asList("pass verifyurl", "fail verifyurl"), statuses(report));
        assertTrue(report.contains("Expected URL containing 'other.html' but found 'file:///"));
    }

    @Test
    public void waitForTime() throws Exception {
        // The start time is taken before the run so the elapsed time also covers the 1.5 second
        // wait.
        long start = System.currentTimeMillis();
        String report = run("waitForTime.xls", page("form.html"),
                step("form", "waitfortime", "", "1.5", "yes"),
                step("form", "waitfortime", "", "soon", "yes"));
        // A value that is not a number, such as "soon", gives an error status rather than fail,
        // and it adds no wait of its own.
        assertEquals(asList("pass waitfortime", "error waitfortime"), statuses(report));
        assertTrue(System.currentTimeMillis() - start >= 1500);
    }

    @Test
    public void waitForText() throws Exception {
        // The wait for "done later" passes only after the click on the later button;
        // waitfortextnot for "done" fails while that text is still present.
        assertEquals(asList("pass click", "pass waitfortext", "fail waitfortext", "pass waitfortextnot", "fail waitfortextnot"),
                statuses(run("waitForText.xls", page("form.html"),
                        step("form", "click", "later", "", "yes"),
                        step("form", "waitfortext", "out", "done later", "yes"),
                        step("form", "waitfortext", "out", "never", "yes"),
                        step("form", "waitfortextnot", "out", "never", "yes"),
                        step("form", "waitfortextnot", "out", "done", "yes"))));
    }

    @Test
    public void waitForObject() throws Exception {
        // The gone paragraph is present at first and expected to disappear after the remove click;
        // the title never disappears, so the last wait fails.
        assertEquals(asList("pass waitforobjectpresent", "fail waitforobjectpresent", "pass click", "pass waitforobjectnotpresent",
                "fail waitforobjectnotpresent"),
                statuses(run("waitForObject.xls", page("form.html"),
                        step("form", "waitforobjectpresent", "gone", "", "yes"),
                        step("form", "waitforobjectpresent", "missing", "", "yes"),
                        step("form", "click", "remove", "", "yes"),
                        step("form", "waitforobjectnotpresent", "gone", "", "yes"),
                        step("form", "waitforobjectnotpresent", "title", "", "yes"))));
    }

    @Test
    public void waitForManualActionContinuesOnEnter() throws Exception {
        // The manual-action step waits for Enter on standard input, so a single newline is
        // supplied to let it continue without a person.
        InputStream original = System.in;
        System.setIn(new ByteArrayInputStream("\n".getBytes("UTF-8")));
        try {
            assertEquals(asList("pass waitformanualaction"), statuses(run("manual.xls", page("form.html"),
                    step("form", "waitformanualaction", "", "Solve the captcha", "yes"))));
        } finally {
            // The original stream is restored even when the assertion fails, so later tests do not
            // read from the used-up byte stream.
            System.setIn(original);
        }
    }

    @Test
    public void ifRunsItsStepsOnlyWhenTheConditionPasses() throws Exception {
        String report = run("if.xls", page("form.html"),
                step("form", "if:verifytext", "title", "Test", "yes"),
                step("form", "type", "name", "matched", "yes"),
                step("form", "endif", "", "", "yes"),
                step("form", "elseif:verifytext", "title", "Nope", "yes"),
                step("form", "type", "name", "not matched", "yes"),
                step("form", "endif", "", "", "yes"),
                step("form", "verifytextexact", "name", "matched", "yes"));
        // Only four entries appear: the endif rows and the skipped type step add none, and the
        // failed elseif condition is logged as info rather than fail.
        assertEquals(asList("pass if:verifytext", "pass type", "info elseif:verifytext", "pass verifytextexact"), statuses(report));
        assertTrue(report.contains("Condition matched."));
        assertTrue(report.contains("Condition did not match, skipping to EndIf."));
    }
}
