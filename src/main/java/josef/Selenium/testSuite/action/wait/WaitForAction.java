/*
 * Pauses the run until someone presses Enter at the console, after logging value and a prompt
 * through Runner.log. An IO error while reading gives ERROR with its message; null is always
 * returned.
 */
package josef.Selenium.testSuite.action.wait;

import com.relevantcodes.extentreports.LogStatus;

import java.io.IOException;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Logs value as the instruction for the person at the console and waits until they press Enter.
 */
public class WaitForAction extends ActionAbstract implements ActionInterface {
    private String value;

    public WaitForAction(String action, String value, WebDriver driver) {
        this.value = value;
    }

    @Override
    public WebElement performAction() {
        Runner.log(value);
        Runner.log("Press Enter to continue.");
        try {
            int character;
            // Reads one byte at a time until a newline, so text typed before Enter is discarded;
            // end of input (-1) also ends the wait, so a closed standard input does not block the
            // loop.
            do {
                character = System.in.read();
            } while (character != -1 && character != '\n');
            this.result = LogStatus.PASS;
        } catch (IOException e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        }
        return null;
    }
}
