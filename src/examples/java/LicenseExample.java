/*
 * Reads one licence file through hcmdsLicenseManager and prints the status entry, each information
 * entry and the expiry flag. Any exception is reported as one line before the program exits with
 * code 1.
 */
import com.elbelio.truenorth.HiCommand.Base.License.hcmdsLicense;
import com.elbelio.truenorth.HiCommand.Base.License.hcmdsLicenseManager;

import java.io.File;

/**
 * The licence file reader: LicenseExample FILE reads the licence file and prints the status
 * (the first key), every key's information and whether the licence has expired. A file that
 * fails the format check or cannot be read is reported, with exit code 1.
 */
public class LicenseExample {
    public static void main(String[] args) {
        try {
            hcmdsLicenseManager manager = new hcmdsLicenseManager(new File(args[0]));
            print("status", manager.getStatus());
            hcmdsLicense[] info = manager.getInfomation();
            // A null array from getInfomation is treated like an empty one.
            for (int i = 0; info != null && i < info.length; i++)
                print("information", info[i]);
            System.out.println("expired: " + manager.isExpired());
        } catch (Exception e) {
            System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * A null entry, such as a null status, throws here and ends in the catch with exit code 1.
     */
    private static void print(String label, hcmdsLicense l) {
        System.out.println(label + ": PPID " + l.getPPID() + ", device " + l.getDeviceNumber() + ", type "
            + l.getLicenseType() + ", capacity " + l.getCapacity() + ", expires " + l.getExpirationDate()
            + ", serial " + l.getSerialNumber());
    }
}
