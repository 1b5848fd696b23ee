/*
 * Turns one alert step into a result and message on the fields inherited from ActionAbstract: it
 * first waits for an alert, then lets subAction act on it. A missing alert within the timeout
 * gives FAIL with a fixed message. Any exception thrown while acting on the alert gives ERROR with
 * the exception's message. The method returns null in every case, as no page element is involved.
 */
package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;

import org.openqa.selenium.Alert;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.security.UserAndPassword;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Waits up to Runner.showObjectTimeout seconds for an alert, then reads its text ("getText"),
 * accepts or dismisses it, types value into it ("sendKeys") or answers it with value user:password
 * ("authenticate").
 */
public class AlertHandle extends ActionAbstract implements ActionInterface {
    private String subAction;
    private String value;
    private WebDriver driver;

    public AlertHandle(String subAction, String value, WebDriver driver) {
        this.subAction = subAction;
        this.value = value;
        this.driver = driver;
    }

    @Override
    public WebElement performAction() {
        Alert alert;
        try {
            // until returns the alert as soon as alertIsPresent sees one, so the switch below
            // never works on a null alert; the timeout ends in the TimeoutException caught here.
            alert = new WebDriverWait(driver, Runner.showObjectTimeout).until(ExpectedConditions.alertIsPresent());
        } catch (TimeoutException e) {
            this.result = LogStatus.FAIL;
            this.message = "No alert present";
            return null;
        }
        try {
            // PASS is set before the switch, so sub-actions that check nothing succeed just by not
            // throwing; a subAction matching no case also leaves PASS.
            this.result = LogStatus.PASS;
            switch (subAction) {
                case "getText":
                    String text = alert.getText();
                    if (!text.equals(value)) {
                        this.result = LogStatus.FAIL;
                        this.message = "Expected alert text '" + value + "' but found '" + text + "'";
                    }
                    break;
                case "accept":
                    alert.accept();
                    break;
                case "dismiss":
                    alert.dismiss();
                    break;
                case "sendKeys":
                    alert.sendKeys(value);
                    break;
                case "authenticate":
                    // The limit 2 splits only at the first colon, so the password may itself hold
                    // colons: "ann:a:b" gives user "ann" and password "a:b", and a value without a
                    // colon gives an empty password.
                    String[] credentials = value.split(":", 2);
                    alert.authenticateUsing(new UserAndPassword(credentials[0], credentials.length > 1 ? credentials[1] : ""));
                    break;
            }
        } catch (Exception e) {
            this.result = LogStatus.ERROR;
            this.message = e.getMessage();
        }
        return null;
    }
}
