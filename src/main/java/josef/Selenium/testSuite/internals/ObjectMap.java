/*
 * Resolves a page and object name to an xpath from the ObjectMap spreadsheet, and turns that xpath
 * into live elements. translateObject reads the sheet again on every call and returns the third
 * cell of the first row whose first two cells match. objectLocation builds on it: it waits for the
 * elements, records the xpath with Translator and hovers over the first hit. Failures are written
 * to SuiteRunner.parentTest, so a test must be started in the report before either method runs.
 */
package josef.Selenium.testSuite.internals;

import com.relevantcodes.extentreports.LogStatus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import josef.Selenium.testSuite.action.execute.Buffer;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ObjectMap {
    
    /**
     * Resolved against the working directory when the ObjectMap is created; every lookup opens the
     * file again, so edits take effect on the next call.
     */
    private String objectMapLocation = System.getProperty("user.dir") + "/Testdata/ObjectMap/ObjectMap.xls";

    public String translateObject(String page, String object) {
        String objectxpath = null;
        String replacement = null;
        boolean objectFound = false;
        boolean isDynamic = false;

        // A name such as "row(5)" splits into the key "row" and the value "5", cut at the first
        // "(" and before the final ")"; "a(b(c))" gives key "a" and value "b(c)".
        if ( isDynamicXpath(object)) {
            int startOfReplacer = object.indexOf("(");
            replacement = object.substring(startOfReplacer + 1, (object.length()) -1);
            object      = object.substring(0, startOfReplacer);
            isDynamic   = true;
        }

        try {      
            Reader reader = new Reader(objectMapLocation);
            // An empty page name falls back to the reader's parent page.
            if ("".equals(page)) page = reader.getParentPage();
            for (String[] singleObject : reader.stepList) {	
                if(page.equals(singleObject[0]) && object.equals(singleObject[1]) && !objectFound) {
                    objectxpath = singleObject[2];
                    if (isDynamic) {
                        // The value passes through Buffer.translate and then fills every "#" in
                        // the stored xpath; if it comes back as "5", "//tr[#]" becomes "//tr[5]".
                        replacement = Buffer.translate(replacement);
                        objectxpath = objectxpath.replace("#", replacement);
                    }
                    objectFound = true;
                    break;
                }
            }
            if (objectFound == false) {
                String message = "Object not found in ObjectMap: '" + page + "' - '" + object + "'";
                SuiteRunner.parentTest.log(LogStatus.ERROR, "", message);
            }
            return objectxpath;
        } catch (ArrayIndexOutOfBoundsException e) {
            String message = "Object found but xpath was empty: '" + page + "' - '" + object + "'";
            message += "<br />" + e.getMessage();
            SuiteRunner.parentTest.log(LogStatus.FAIL, "", message);
        } catch (FileNotFoundException e) { 
            String message = "Unable to find ObjectMap file on location " + objectMapLocation;
            SuiteRunner.parentTest.log(LogStatus.ERROR, "", message);
        } catch (IOException e) { 
            String message = e.getMessage();
            SuiteRunner.parentTest.log(LogStatus.ERROR, "", message);
        }
        return objectxpath;
    }

    public List<WebElement> objectLocation(String page, String object, WebDriver driver) {
        List<WebElement> objectLocation = null;
        String xpath = null;

        // An empty object name returns null without reading the map or touching the browser.
        if("".equals(object)){
            objectLocation = null;
        } else {
            xpath = translateObject(page, object);
            try {
                // Presence and then visibility are each awaited for up to showObjectTimeout
                // seconds, so a slow element can cost twice that. A timeout is not reported: the
                // lookup below still runs and may return an empty list.
                WebDriverWait wait = new WebDriverWait(driver, Runner.showObjectTimeout);
                wait.until(ExpectedConditions.presenceOfAllElementsLocatedBy(By.xpath(xpath)));
                wait.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(By.xpath(xpath)));
            } catch (TimeoutException e) {

            } catch (NullPointerException | IllegalArgumentException nullException) {
                // The test is aborted here, and no lookup is made.
                SuiteRunner.parentTest.log(LogStatus.FATAL, "", "xpath is empty for object : " + page + " " + object + " - " + xpath + "</br>" + nullException);
                SuiteRunner.abortTest();
                return null;
            }
            // The xpath is recorded before the lookup, so Translator holds it even when no element
            // matches.
            Translator.setCurrentXPath(xpath);
            objectLocation = driver.findElements(By.xpath(xpath));
            // Hovering brings the first element under the pointer; on an empty list get(0) throws,
            // the exception is ignored, and the empty list is returned.
            try {
                Actions actions = new Actions(driver);
                actions.moveToElement(objectLocation.get(0));
                actions.perform();
            } catch (Exception exception) {

            }
        }
        return objectLocation;
    }

    // Reads the ObjectMap and the testcase; no comparison is made, so the result is always true.
    public boolean checkObjectsPresent(String testcaseName) throws Exception {
        boolean objectFound = true;
        List<String[]> objectMapObjects = new ArrayList<>();
        List<String[]> testcaseObjects  = new ArrayList<>();

        try {      
            Reader objectMap = new Reader(objectMapLocation);
            Reader testcase  = new Reader(testcaseName);

            for (String[] singleObject : testcase.stepList) {   

                objectMapObjects.add(singleObject);

            }

            for (String[] singleObject : objectMap.stepList) {   


                testcaseObjects.add(singleObject);

            }
        } catch (Exception ex) {
            String message = "Unable to find ObjectMap file on location " + objectMapLocation;
            SuiteRunner.parentTest.log(LogStatus.ERROR, "", message);
        }
        return objectFound;
    }

    /**
     * Checks if an object the passed into the Action is dynamic or not.
     * Dynamic xpaths require data in order to function.
     *
     * @param object Object name
     * @return if argument dynamic or not
     */

    public boolean isDynamicXpath(String object) {
        // "row(5)" and "(x)" count as dynamic; "row(5" and "row" do not.
        if (object.contains("(") && object.endsWith(")"))
            return true;
        return false;

    }
}
