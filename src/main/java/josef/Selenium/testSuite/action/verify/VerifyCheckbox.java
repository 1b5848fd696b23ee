/*
 * Reads the selected state of the element picked by firstElement without changing it, so it only
 * reports. A mismatch gives FAIL naming the expected and found states, and any exception gives
 * FAIL with its message.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Passes when the first element is ticked and value is "yes" (any case), or unticked and value is
 * anything else.
 */
public class VerifyCheckbox extends ActionAbstract implements ActionInterface {
    private boolean ticked;
    private WebElement element;

    public VerifyCheckbox(String action, String value, List<WebElement> elementList) {
        // Every value other than "yes" in some case, null included, expects unticked: "Yes" and
        // "YES" expect ticked, while "no" and "true" expect unticked.
        this.ticked = "yes".equalsIgnoreCase(value);
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            boolean found = element.isSelected();
            if (found == ticked) {
                this.result = LogStatus.PASS;
            } else {
                this.result = LogStatus.FAIL;
                this.message = "Expected checkbox " + (ticked ? "ticked" : "unticked") + " but found it " + (found ? "ticked" : "unticked");
            }
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
