/*
 * Compares one attribute of the element picked by firstElement with text parsed from the step
 * value in the constructor. A mismatch gives FAIL naming the attribute and both values; any
 * exception also gives FAIL with its message.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Passes when the first element's attribute equals the expected value, from a value
 * attribute:expected.
 */
public class VerifyAttribute extends ActionAbstract implements ActionInterface {
    private String attribute;
    private String expected;
    private WebElement element;

    public VerifyAttribute(String action, String value, List<WebElement> elementList) {
        String[] parts = value.split(":", 2);
        this.attribute = parts[0];
        this.expected = parts.length > 1 ? parts[1] : "";
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            String found = element.getAttribute(attribute);
            // expected is on the left because getAttribute returns null for an absent attribute;
            // null never equals expected, so that case fails and the message shows 'null'.
            if (expected.equals(found)) {
                this.result = LogStatus.PASS;
            } else {
                this.result = LogStatus.FAIL;
                this.message = "Expected attribute " + attribute + " '" + expected + "' but found '" + found + "'";
            }
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
