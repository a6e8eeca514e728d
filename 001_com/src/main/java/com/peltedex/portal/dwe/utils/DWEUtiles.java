package com.peltedex.portal.dwe.utils;

import com.peltedex.ccb.common.CommonConstant;
import com.peltedex.portal.dwe.common.DWEResourceProvider;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** DWE Common utitlity methods */
public class DWEUtiles {

  private static final Logger LOG = LoggerFactory.getLogger(DWEUtiles.class);

  /**
   * This method creates directory
   *
   * @param path - Folder path to be created
   */
  public static void createDirectory(String path) {

    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * Forms the destination path from the given parts and the current timestamp.
   *
   * @param basePath - Base root directory where new folders should be created
   * @param name - Path prefix
   * @param subDirectory - Sub directory
   * @return - Full destination directory path
   */
  public static String getDestinationDirectory(
      String basePath, String name, String subDirectory) {

    // The timestamp goes down to the millisecond, so calls in different milliseconds get different
    // directories. basePath is joined straight to name with no separator, so it must end with one.
    return basePath
        + name
        + File.separator
        + subDirectory
        + File.separator
        + new SimpleDateFormat(CommonConstant.DATE_TIME_FORMAT).format(new Date());
  }

  /**
   * Forms the extract path from the given parts and the current timestamp.
   *
   * @param basePath - Base root directory where new folders should be created
   * @param subDirectory - Sub directory
   * @return - Full destination directory path
   */
  public static String getExractDirectory(String basePath, String subDirectory) {

    // As in getDestinationDirectory, basePath must end with a separator. Two calls in the same
    // millisecond return the same path.
    return basePath
        + subDirectory
        + File.separator
        + new SimpleDateFormat(CommonConstant.DATE_TIME_FORMAT).format(new Date());
  }

  /**
   * Creates the target directory if needed and moves the files from source directory into it.
   *
   * @param sourcePath - Source directory
   * @param targetPath - Target directory
   * @return - true if the source directory is empty afterwards
   * @throws IOException
   */
  public static boolean createMoveDirectory(String sourcePath, String targetPath)
      throws IOException {

    File file = new File(targetPath);
    if (!file.exists()) {
      file.mkdirs();
    }

    return moveFiles(sourcePath, targetPath);
  }

  /**
   * Move the files from source directory into the target directory. And it returns whether the
   * source directory contains any files or not. After Moving source directory should be empty and
   * it returns true.
   *
   * @param sourcePath - Source directory
   * @param targetPath - Target directory
   * @return - true if the source directory is empty afterwards
   * @throws IOException
   */
  public static boolean moveFiles(String sourcePath, String targetPath) throws IOException {

    File file = new File(sourcePath);
    // The copy runs before any delete, so if the copy throws, nothing in the source has been
    // removed.
    FileUtils.copyDirectory(file, new File(targetPath));
    if (file.isDirectory()) {
      for (File f : file.listFiles()) {
        // Each entry of the source is deleted, a folder with all it holds, as copyDirectory copied
        // it; the first one that cannot be deleted throws and ends the move.
        FileUtils.forceDelete(f);
      }
    }

    // This returns true only when nothing is left in the source after the deletes.
    if (file.list().length == 0) return true;
    else return false;
  }

  /**
   * Connection settings come from the Scriptella default data source keys. The caller owns the
   * returned connection and must close it, for example with closeResources.
   */
  public static Connection getConnection(Properties configProp)
      throws SQLException, ClassNotFoundException {

    // Register the configured JDBC driver
    Class.forName(configProp.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_DRIVER));

    return DriverManager.getConnection(
        configProp.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_URL),
        configProp.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_USER),
        configProp.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_PASSWORD));
  }

  /**
   * This method will close all resources passed as parameters
   *
   * @param connection
   * @param statement
   * @param resultSet
   */
  public static void closeResources(Connection connection, Statement statement, ResultSet resultSet) {
    // Each close has its own try, so a failure on one still lets the rest close. The order is
    // result set, statement, then connection, and failures are only logged.
    try {
      if (resultSet != null) {
        resultSet.close();
      }
    } catch (Exception e) {
      LOG.warn("Error in closing result set", e);
    }
    try {
      if (statement != null) {
        statement.close();
      }
    } catch (Exception e) {
      LOG.warn("Error in closing statement", e);
    }
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (Exception e) {
      LOG.warn("Error in releasing the connection", e);
    }
  }
}
