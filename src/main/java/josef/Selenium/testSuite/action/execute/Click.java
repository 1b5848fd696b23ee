/*
 * Clicks the element picked by firstElement and reports PASS, or FAIL with the exception's message
 * when the click throws; the element is returned either way.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Clicks the first element found for the current object.
 */
public class Click extends ActionAbstract implements ActionInterface {
    private WebElement element;

    public Click(String action, String value, List<WebElement> elementList) {
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            // Any exception here, not only Selenium ones, is caught and recorded as FAIL, so none
            // propagates out of performAction.
            element.click();
            this.result = LogStatus.PASS;
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
