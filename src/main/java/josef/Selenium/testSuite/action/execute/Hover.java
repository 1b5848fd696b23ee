/*
 * Moves the pointer over the element picked by firstElement through the Actions API, which needs
 * the driver. A throw gives FAIL with its message, and the element is returned either way.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/**
 * Moves the mouse onto the first element found for the current object.
 */
public class Hover extends ActionAbstract implements ActionInterface {
    private WebElement element;
    private WebDriver driver;

    public Hover(String action, String value, List<WebElement> elementList, WebDriver driver) {
        this.driver = driver;
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            // moveToElement aims at the centre of the element, and perform() actually sends the
            // move.
            new Actions(driver).moveToElement(element).perform();
            this.result = LogStatus.PASS;
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
