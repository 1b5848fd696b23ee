/*
 * Resizes the browser window from a WIDTHxHEIGHT value, checking the format before touching the
 * browser. A malformed value gives ERROR at once, and a driver failure also gives ERROR with its
 * message; null is always returned.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Sets the window's size from a value WIDTHxHEIGHT, e.g. 800x600.
 */
public class Resize extends ActionAbstract implements ActionInterface {
    private WebDriver driver;
    private String value;

    public Resize(String action, String value, WebDriver driver) {
        this.driver = driver;
        this.value = value;
    }

    @Override
    public WebElement performAction() {
        // matches() needs the whole value to fit, so "800x600px", " 800x600" or "800X600" are
        // rejected; only digits around a lowercase x pass.
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(value);
        if (!size.matches()) {
            this.result = LogStatus.ERROR;
            this.message = "Resize value '" + value + "' is not of the form WIDTHxHEIGHT, e.g. 800x600";
            return null;
        }
        try {
            // Both groups hold only digits, so parseInt fails only on numbers beyond int range,
            // which the catch turns into ERROR; "1024x768" gives Dimension(1024, 768).
            driver.manage().window().setSize(new Dimension(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))));
            this.result = LogStatus.PASS;
        } catch (Exception e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        }
        return null;
    }
}
