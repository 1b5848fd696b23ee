/*
 * Loads a URL through the driver and reports PASS, or ERROR rather than FAIL when loading throws;
 * it returns null, as no element is acted on.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Opens url in the current window.
 */
public class GetPage extends ActionAbstract implements ActionInterface {
    private WebDriver driver;
    private String url;

    public GetPage(String action, String url, WebDriver driver) {
        this.driver = driver;
        this.url = url;
    }

    @Override
    public WebElement performAction() {
        try {
            // driver.get returns once the browser reports the load as finished under the page load
            // strategy, so following steps see the new page.
            driver.get(url);
            this.result = LogStatus.PASS;
        } catch (Exception e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        }
        return null;
    }
}
