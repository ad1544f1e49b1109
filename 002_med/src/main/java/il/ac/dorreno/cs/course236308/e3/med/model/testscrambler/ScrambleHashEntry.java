/*
 * Groups, for one category, the test versions filed directly under it and the names of its child
 * categories, along with the name of its parent category.
 */
package il.ac.dorreno.cs.course236308.e3.med.model.testscrambler;

import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.ArrayList;

/**
 * Version scramble helper class
 */
public class ScrambleHashEntry {
  private String parentCategoryName;
  private ArrayList versionsOfCategory = new ArrayList();
  private ArrayList childCategories = new ArrayList();
  
  public ScrambleHashEntry(String parent) {
    parentCategoryName = parent;
  }

  public void addVersion(TestVersion tv) {
    versionsOfCategory.add(tv);
  }

  public void addChildCategory(String childName) {
    // Child names are kept unique, so registering the same child from several versions adds it
    // only once.
    if (!childCategories.contains(childName))
      childCategories.add(childName);
  }
  
  public ArrayList getVersions() {
    return versionsOfCategory;
  }

  /**
   * Replaces the list itself, so later calls to addVersion go into the passed list.
   */
  public void setVersions(ArrayList versions) {
    this.versionsOfCategory = versions;
  }
  
  public void setChildren(ArrayList children) {
    this.childCategories = children;
  }

  public ArrayList getChildren() {
    return childCategories;
  }
}
