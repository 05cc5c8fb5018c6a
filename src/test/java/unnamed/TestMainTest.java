/*
 * Captures standard output while test.main runs and checks it printed a map, then the same map
 * without key w twice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestMainTest {

    @Test
    public void mainPrintsTheMapBeforeAndAfterTheTrim() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String trimmed = "{c=dggfd, d=fff, f=sss, s=www, sd=ddd}\n";
        assertEquals("{c=dggfd, d=fff, f=sss, s=www, sd=ddd, w=eee}\n" + trimmed + trimmed, printed.toString());
    }
}
