package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Clears the first element found for the current object and types value into it.
 */
public class Type extends ActionAbstract implements ActionInterface {
    private WebElement element;
    private String value;

    public Type(String action, String value, List<WebElement> elementList, WebDriver driver) {
        this.value = value;
        this.element = firstElement(elementList);
    }

    @Override
    public WebElement performAction() {
        try {
            element.clear();
            element.sendKeys(value);
            // With hidePasswords set, the report's Value row hides what was typed into a password input.
            if (Runner.hidePasswords && "password".equalsIgnoreCase(element.getAttribute("type"))) {
                Translator.setCurrentValue("*****");
            }
            this.result = LogStatus.PASS;
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }
}
