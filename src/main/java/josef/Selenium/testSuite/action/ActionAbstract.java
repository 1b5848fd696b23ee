/*
 * Base class for test steps: a subclass sets result and message while it performs, then
 * reportAction turns them into one entry in the extent report. The entry is an HTML table with the
 * current page, object, XPath and buffer-translated value taken from Translator, followed by the
 * message and, for statuses other than PASS, INFO and SKIP, a screenshot. When Translator has a
 * conditional keyword set, the step is instead treated as an IF condition, and a result other than
 * PASS skips ahead to the end statement. log sends each entry to SuiteRunner's child or parent
 * test according to Translator's report type.
 */
package josef.Selenium.testSuite.action;

import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import josef.Selenium.testSuite.action.execute.Buffer;
import josef.Selenium.testSuite.action.execute.Screenshot;
import josef.Selenium.testSuite.internals.SuiteRunner;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.WebElement;

public abstract class ActionAbstract {
    /**
     * Starts as UNKNOWN, which counts as an error for screenshots, so a step that never sets
     * result is reported with a screenshot.
     */
    public LogStatus result = LogStatus.UNKNOWN;
    public String message = "";
    /**
     * Empty until a screenshot is taken; then it holds the HTML snippet from addScreenCapture that
     * is appended to the report entry.
     */
    private String screenshotPath = "";
    private String reportPageObject = "";

    public void reportAction() {
        // A non-null conditional keyword means this step evaluates an IF, so no page-object table
        // or screenshot is produced.
        if (Translator.conditionalKeyword == null) {
            makeScreenshotIfErrorOccurred();

            reportPageObject = "<table>" +
                                    "<tr>" +
                                        "<th colspan='2'>" + Translator.getCurrentPage() + " - " + Translator.getCurrentObject() + "<pre>" + Translator.getCurrentXPath() + "</pre>" + "</th>" +
                                    "</tr>" +
                                    "<tr>" +
                                        "<td>Value</td>" +
                                        "<td>" + Buffer.translate(Translator.getCurrentValue()) + "</td>" +
                                    "</tr>" +
                                "</table>" +
                                "<hr />";

            log(result, reportPageObject + message + screenshotPath);

        } else {
            //IF condition has not met, skip to EndIf
            if (!result.name().equals(LogStatus.PASS.name())) {
                log(LogStatus.INFO, "Condition did not match, skipping to EndIf.<br />" + Buffer.translate(Translator.getCurrentValue()));
                Translator.skiptoEndConditionalStatement();

            } else {
                log(LogStatus.PASS, "Condition matched.<br />" + Buffer.translate(Translator.getCurrentValue()));
            }
        }
    }

    /**
     * The first element found for an element action. When none was found, FAIL "Element not
     * found" is reported, the test is aborted and null is returned.
     */
    protected WebElement firstElement(List<WebElement> elementList) {
        // A null list and an empty list are handled the same way.
        if (elementList != null && !elementList.isEmpty()) {
            return elementList.get(0);
        }
        this.result = LogStatus.FAIL;
        this.message = "Element not found";
        reportAction();
        // abortTest runs after the FAIL entry is logged, so the report shows the cause; callers
        // still receive null and must handle it.
        SuiteRunner.abortTest();
        return null;
    }

    /**
     * The shown text of an element; for an input or textarea, its value attribute.
     */
    protected static String textOf(WebElement element) {
        // Lower-casing makes an upper-case tag such as INPUT also read the value attribute.
        String tag = element.getTagName().toLowerCase();
        return ("input".equals(tag) || "textarea".equals(tag)) ? element.getAttribute("value") : element.getText();
    }

    //reporting for skipped actions
    public void skipAction() {
        // Only the fields change; nothing is logged here.
        this.result = LogStatus.SKIP;
        this.message = "";
    }

    public void log(LogStatus result, String message) {
        // For report type import the entry goes to the child test here and, because the next check
        // does not match, to the parent test as well.
        if (Translator.getReportType().equals("import")) {
            SuiteRunner.childTest.log(result, Translator.getCurrentKeyword(), message);
        }
        if (Translator.getReportType().equals("childTest")) {
            SuiteRunner.childTest.log(result, Translator.getCurrentKeyword(), message);
        } else {
            SuiteRunner.parentTest.log(result, Translator.getCurrentKeyword(), message);
        }
    }

    private void makeScreenshotIfErrorOccurred() {
        // UNKNOWN and WARNING trigger a screenshot along with ERROR, FAIL and FATAL.
        if (this.result.equals(LogStatus.ERROR)
                || this.result.equals(LogStatus.FAIL)
                || this.result.equals(LogStatus.FATAL)
                || this.result.equals(LogStatus.UNKNOWN)
                || this.result.equals(LogStatus.WARNING)
                ) {
            Screenshot screenshot = new Screenshot(null, Translator.getDriver());
            try {
                File targetFile = screenshot.getScreenshot();
                String fileLocation = screenshot.getRelativePath(targetFile);

                // The screenshot is attached through the parent test even when the entry itself is
                // logged on the child test.
                this.screenshotPath = SuiteRunner.parentTest.addScreenCapture(fileLocation);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
