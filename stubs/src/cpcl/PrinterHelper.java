// Stand-in for the HPRT label printer SDK (cpcl.PrinterHelper), a vendor SDK that no registry here serves.
// A plain stand-in of the device: portOpenBT opens nothing real (it accepts any well-formed Bluetooth
// address), and each command is recorded as a CPCL line. Commands sent before a port is open throw,
// as writing to a closed port does.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterHelper {
    public static final String TEXT = "TEXT";
    public static final String BARCODE = "BARCODE";
    public static final String LEFT = "LEFT";

    private static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private static String portAddress;

    /** Returns 0 when the port is open, a negative code otherwise. */
    public static int portOpenBT(Context context, String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            portAddress = null;
            return -1;
        }
        portAddress = address;
        return 0;
    }

    /** The CPCL lines sent since the class was loaded. */
    public static List<String> getSent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    private static int send(String command) throws Exception {
        if (portAddress == null) {
            throw new Exception("printer port is not open");
        }
        sent.add(command);
        return 0;
    }

    public static int printAreaSize(String offset, String horizontal, String vertical, String height, String qty) throws Exception {
        return send("! " + offset + " " + horizontal + " " + vertical + " " + height + " " + qty);
    }

    public static int PageWidth(String width) throws Exception {
        return send("PAGE-WIDTH " + width);
    }

    public static int Align(String align) throws Exception {
        return send(align);
    }

    public static int PrintQR(String command, String x, String y, String m, String u, String data) throws Exception {
        return send(command + " QR " + x + " " + y + " M " + m + " U " + u + "\r\nMA," + data + "\r\nENDQR");
    }

    public static int SetMag(String width, String height) throws Exception {
        return send("SETMAG " + width + " " + height);
    }

    public static int SetBold(String bold) throws Exception {
        return send("SETBOLD " + bold);
    }

    public static int Text(String command, String font, String size, String x, String y, String data) throws Exception {
        return send(command + " " + font + " " + size + " " + x + " " + y + " " + data);
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) throws Exception {
        return send("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int Box(String x0, String y0, String x1, String y1, String width) throws Exception {
        return send("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int Form() throws Exception {
        return send("FORM");
    }

    public static int Print() throws Exception {
        return send("PRINT");
    }
}
