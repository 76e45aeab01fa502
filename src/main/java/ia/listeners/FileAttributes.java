/*
 * Stores small values on files as user-defined extended attributes under the "user:" view and
 * reads them back. Ints are stored as decimal text bytes and longs as Guava's 8-byte big-endian
 * arrays. Every setter reads the modification time first and writes it back afterwards, so
 * stampModifiedAttribute can record that time and matchesModifiedAttribute can later tell whether
 * it has changed. Readers return null or false on any failure, and writers log the failure instead
 * of throwing.
 */
package ia.listeners;

import com.google.common.primitives.Longs;

import java.io.File;
import java.nio.file.Files;

public class FileAttributes {
   /**
    * Parses the bytes written by setIntAttribute as decimal text, e.g. bytes '5','1','2' give 512;
    * a missing attribute, an unsupported file system or non-numeric text all give null.
    */
   public static Integer getIntAttribute(File file, String attribute) {
      try {
         return Integer.parseInt(new String((byte[])Files.getAttribute(file.toPath(), "user:" + attribute)));
      } catch (Throwable e) {
         return null;
      }
   }

   public static void setIntAttribute(File file, String attribute, int value) {
      try {
         // Captured before the write so the restore below puts back exactly this value; a false
         // return from setLastModified is turned into an exception only so that it reaches the
         // logging catch.
         long lastModified = getLastModifiedOrNow(file);
         Files.setAttribute(file.toPath(), "user:" + attribute, Integer.toString(value).getBytes());
         if (!file.setLastModified(lastModified)) {
            throw new RuntimeException("Failed to set file lastModified attribute. Check your FTP permissions.");
         }
      } catch (Throwable e) {
         ConsoleLogger.error("Can't set file file attribute " + attribute + ": " + file.getAbsolutePath(), e);
      }

   }

   public static Long getLongAttribute(File file, String attribute) {
      try {
         // Longs.fromByteArray needs at least 8 bytes, so a short attribute such as the text "512"
         // lands in the catch and yields null.
         return Longs.fromByteArray((byte[])Files.getAttribute(file.toPath(), "user:" + attribute));
      } catch (Throwable e) {
         return null;
      }
   }

   public static void setLongAttribute(File file, String attribute, long value) {
      try {
         long lastModified = getLastModifiedOrNow(file);
         Files.setAttribute(file.toPath(), "user:" + attribute, Longs.toByteArray(value));
         if (!file.setLastModified(lastModified)) {
            throw new RuntimeException("Failed to set file lastModified attribute. Check your FTP permissions.");
         }
      } catch (Throwable e) {
         ConsoleLogger.error("Can't set file file attribute " + attribute + ": " + file.getAbsolutePath(), e);
      }

   }

   public static void stampModifiedAttribute(File file, String attribute) {
      try {
         long lastModified = getLastModifiedOrNow(file);
         // The stored long is the file's own modification time, e.g. 1000 ms becomes bytes 00 00
         // 00 00 00 00 03 E8.
         Files.setAttribute(file.toPath(), "user:" + attribute, Longs.toByteArray(lastModified));
         if (!file.setLastModified(lastModified)) {
            throw new RuntimeException("Failed to set file lastModified attribute. Check your FTP permissions.");
         }
      } catch (Throwable e) {
         ConsoleLogger.error("Can't set file file attribute " + attribute + ": " + file.getAbsolutePath(), e);
      }

   }

   public static void setImageSizeAttributes(File file, int height, int width) {
      try {
         long lastModified = getLastModifiedOrNow(file);
         // The attributes are written one at a time; if a later write fails, the earlier ones stay
         // set and the timestamp restore is skipped.
         Files.setAttribute(file.toPath(), "user:ia_img_cached_date", Longs.toByteArray(lastModified));
         Files.setAttribute(file.toPath(), "user:ia_img_height", Integer.toString(height).getBytes());
         Files.setAttribute(file.toPath(), "user:ia_img_width", Integer.toString(width).getBytes());
         if (!file.setLastModified(lastModified)) {
            throw new RuntimeException("Failed to set file lastModified attribute. Check your FTP permissions.");
         }
      } catch (Throwable e) {
         ConsoleLogger.error("Can't set file file attributes ia_img_cached_date, ia_img_height, ia_img_width: " + file.getAbsolutePath(), e);
      }

   }

   public static boolean matchesModifiedAttribute(File file, String attribute) {
      try {
         // True only while the stored long equals the current lastModified, so any later change to
         // the file's time makes this false.
         return Longs.fromByteArray((byte[])Files.getAttribute(file.toPath(), "user:" + attribute)) == file.lastModified();
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * File.setLastModified throws on a negative argument, so a time before the epoch is replaced by
    * now; 0, which lastModified returns for a missing file, passes through unchanged.
    */
   private static long getLastModifiedOrNow(File file) {
      long lastModified = file.lastModified();
      if (lastModified < 0L) {
         lastModified = System.currentTimeMillis();
      }

      return lastModified;
   }
}
