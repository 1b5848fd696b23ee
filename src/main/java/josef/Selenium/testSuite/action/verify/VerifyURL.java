/*
 * Reads the browser's current URL and passes when value occurs anywhere in it, so a path fragment
 * is enough; a miss gives FAIL quoting both, and null is returned.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Passes when the current URL contains value.
 */
public class VerifyURL extends ActionAbstract implements ActionInterface {
    private String value;
    private WebDriver driver;

    public VerifyURL(String action, String value, WebDriver driver) {
        this.value = value;
        this.driver = driver;
    }

    @Override
    public WebElement performAction() {
        String url = driver.getCurrentUrl();
        // contains is case-sensitive: value "/Login" does not match a URL ending in "/login".
        if (url.contains(value)) {
            this.result = LogStatus.PASS;
        } else {
            this.result = LogStatus.FAIL;
            this.message = "Expected URL containing '" + value + "' but found '" + url + "'";
        }
        return null;
    }
}
