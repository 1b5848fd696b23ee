/*
 * Polls with Selenium's WebDriverWait until the text of the first element in the given list does
 * or does not contain value, then records PASS, or FAIL with a message, in the result and message
 * fields from ActionAbstract and returns that element.
 */
package josef.Selenium.testSuite.action.wait;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Waits up to Runner.showObjectTimeout seconds until the first element's text contains value
 * (mode present) or no longer does (notpresent).
 */
public class WaitForText extends ActionAbstract implements ActionInterface {
    private String mode;
    private String value;
    private WebElement element;

    public WaitForText(String mode, String value, List<WebElement> elementList) {
        this.mode = mode;
        this.value = value;
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        // Only the exact, case-sensitive mode "present" waits for the text to appear; any other
        // mode, "Present" included, waits for it to go away, because the condition compares
        // contains(value) with this flag.
        boolean present = "present".equals(mode);
        try {
            new WebDriverWait(Translator.getDriver(), Runner.showObjectTimeout).until(driver -> textOf(element).contains(value) == present);
            this.result = LogStatus.PASS;
        } catch (TimeoutException e) {
            this.result = LogStatus.FAIL;
            // textOf runs again here, so the message shows the text as it stood when the wait ran
            // out, not what the last poll saw.
            this.message = "Expected text " + (present ? "containing '" : "without '") + value + "' within " + Runner.showObjectTimeout + " seconds but found '" + textOf(element) + "'";
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
