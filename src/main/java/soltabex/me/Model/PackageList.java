/*
 * Holds one package's details as public String fields initialised to the empty string, each with a
 * getter and setter that only read or replace it. It is Serializable, so instances can be written
 * with Java object serialization. With no serialVersionUID declared, any change to the fields
 * alters the derived identifier and breaks reading copies written before the change.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class PackageList implements Serializable{

  /**
   * Because every field starts as the empty string, a getter never returns null unless null was
   * stored through a setter or a direct assignment.
   */
  public  String packageId="";
  public  String companyId="";
  public  String packageTitle="";
  /**
   * packageKm, packageHours and packageNumberofPerson are text, so parse them before arithmetic;
   * for example, Integer.parseInt("8") gives 8. The empty initial value, or a fractional value
   * such as "7.5", makes Integer.parseInt throw NumberFormatException.
   */
  public  String packageKm="";
  public  String packageHours="";
  public  String packageNumberofPerson="";
  public  String packageDescription="";
  public  String packageDisableOtherCharge="";
  public  String packageCreatedAt="";
  public String packageUpdatedAt="";



    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPackageKm() {
        return packageKm;
    }

    public void setPackageKm(String packageKm) {
        this.packageKm = packageKm;
    }

    public String getPackageHours() {
        return packageHours;
    }

    public void setPackageHours(String packageHours) {
        this.packageHours = packageHours;
    }

    public String getPackageNumberofPerson() {
        return packageNumberofPerson;
    }

    public void setPackageNumberofPerson(String packageNumberofPerson) {
        this.packageNumberofPerson = packageNumberofPerson;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageDisableOtherCharge() {
        return packageDisableOtherCharge;
    }

    public void setPackageDisableOtherCharge(String packageDisableOtherCharge) {
        this.packageDisableOtherCharge = packageDisableOtherCharge;
    }

    public String getPackageCreatedAt() {
        return packageCreatedAt;
    }

    public void setPackageCreatedAt(String packageCreatedAt) {
        this.packageCreatedAt = packageCreatedAt;
    }

    public String getPackageUpdatedAt() {
        return packageUpdatedAt;
    }

    public void setPackageUpdatedAt(String packageUpdatedAt) {
        this.packageUpdatedAt = packageUpdatedAt;
    }
}
