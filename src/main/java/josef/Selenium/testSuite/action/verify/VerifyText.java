/*
 * Reads the text of the element picked by firstElement through textOf and compares it with value
 * in one of three ways set by the lower-cased action. Any action other than verifytextexact or
 * verifytextnot falls back to containment. A mismatch gives FAIL quoting value and the text found;
 * any exception also gives FAIL with its message.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Checks the first element's text: verifytext passes when it contains value, verifytextexact when
 * it equals value, verifytextnot when it does not contain value.
 */
public class VerifyText extends ActionAbstract implements ActionInterface {
    private String action;
    private String value;
    private WebElement element;

    public VerifyText(String action, String value, List<WebElement> elementList) {
        // Lower-casing once here makes VerifyTextExact and verifytextexact select the same
        // comparison below.
        this.action = action.toLowerCase();
        this.value = value;
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            String text = textOf(element);
            boolean matched;
            String expected;
            if ("verifytextexact".equals(action)) {
                matched = text.equals(value);
                expected = "Expected text '";
            } else if ("verifytextnot".equals(action)) {
                // The negation of contains: text "Total: 5" fails with value "5" and passes with
                // "6"; an empty value is contained in every text, so it always fails here.
                matched = !text.contains(value);
                expected = "Expected text without '";
            } else {
                matched = text.contains(value);
                expected = "Expected text containing '";
            }
            // The message is set only on failure, built from the prefix chosen above.
            this.result = matched ? LogStatus.PASS : LogStatus.FAIL;
            if (!matched) {
                this.message = expected + value + "' but found '" + text + "'";
            }
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
