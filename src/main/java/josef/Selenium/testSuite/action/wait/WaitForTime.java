/*
 * Sleeps the current thread for the number of seconds in value and passes; it records ERROR with
 * the reason when value is not a number or the sleep is interrupted, and returns null because it
 * works on no element.
 */
package josef.Selenium.testSuite.action.wait;

import com.relevantcodes.extentreports.LogStatus;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Waits value seconds, then passes.
 */
public class WaitForTime extends ActionAbstract implements ActionInterface {
    private String value;

    public WaitForTime(String value) {
        this.value = value;
    }

    @Override
    public WebElement performAction() {
        try {
            // Decimals are allowed: " 1.5 " is trimmed, parsed to 1.5 and sleeps 1500 ms; the cast
            // drops any fraction of a millisecond.
            Thread.sleep((long) (Double.parseDouble(value.trim()) * 1000));
            this.result = LogStatus.PASS;
        } catch (NumberFormatException | InterruptedException e) {
            this.result = LogStatus.ERROR;
            this.message = "Unable to wait '" + value + "' seconds: " + e.getMessage();
        }
        return null;
    }
}
