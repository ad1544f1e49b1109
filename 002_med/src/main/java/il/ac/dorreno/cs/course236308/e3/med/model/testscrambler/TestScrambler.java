package il.ac.dorreno.cs.course236308.e3.med.model.testscrambler;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * This object handles scrambling tests.
 * The scrambling algorithm is:
 * 1. versionHash is a HashMap skewing versions by category. Each entry represents a category and contains a list of its child categories and a list of its versions.
 * 2. Organize the Test's version list in versionHash.
 * 3. For each category, mix the versions and subcategories and place the category's versions before those of its subcategories in the Test's version list.
 * 4. Mix the answers of each version
 */
public class TestScrambler {
  Test test;
  HashMap versionHash;
  Random randGen;
  

  public TestScrambler(Test t) {
    this.test = t;
  }

  /**
   * Names are slash-separated paths rooted at "/": "/a/b" gives "/a", "/a" gives "/", and "/"
   * gives null.
   */
  private String getParentCatName(String catName) {
    if (catName.equals("/"))
      return null;
    if (catName.lastIndexOf("/") == 0)
      return "/";
    return catName.substring(0, catName.lastIndexOf("/"));
  }

  private int getFirstFreeIndex(Object[] array) {
    for (int i = 0; i < array.length; i++)
      if (array[i] == null)
        return i;
    // Returns the array length when no slot is free; callers must only ask while a slot remains.
    return array.length;
  }

  /**
   * Reorders the given list in place and returns it. Answers marked not mixable keep their
   * positions and the rest are shuffled into the free slots in order.
   */
  private List scrambleArray(List srcList) {
    Object[] dstList = new Object[srcList.size()];

    for (int i = 0; i < dstList.length; i++) {
      Object o = srcList.get(i);
      if (o instanceof Answer && !((Answer)o).isMixable()) {
        dstList[i] = o;
      }
      else
        dstList[i] = null;
    }

    // Removal goes by equality, so two equal entries can both be removed even when only one was
    // fixed.
    for (int i = 0; i < dstList.length; i++)
      if (dstList[i] != null) // Remove unmixable entries in advance, so they don't get randomly picked
        srcList.remove(dstList[i]);

    while (srcList.size() > 0) {
      // The generator is seeded with the copy number, so the same copy number always gives the
      // same order.
      int curRand = randGen.nextInt(srcList.size());
      Object o = srcList.remove(curRand);
      int destIndex = getFirstFreeIndex(dstList);
      dstList[destIndex] = o;
    }

    for (int i = 0; i < dstList.length; i++) {
      srcList.add(dstList[i]);
    }

    return srcList;
  }
  
  /**
   * Scans all categories recursively: mixes the versions and the subcategories of the category,
   * appends the category's versions to the list and then handles each subcategory in turn.
   * @param list - List the scrambled versions are appended to.
   * @param categoryName - Category name to mix
   */
  private void scrambleVersionHash(List list, String categoryName) {
    // Every category reached here was registered by buildVersionHash, because children are only
    // added together with their own entries.
    ScrambleHashEntry entry = (ScrambleHashEntry)versionHash.get(categoryName);

    scrambleArray(entry.getChildren());
    scrambleArray(entry.getVersions());

    Iterator i = entry.getVersions().iterator();
    while (i.hasNext())
      list.add(i.next());

    Iterator childIt = entry.getChildren().iterator();
    while (childIt.hasNext()) {
      String childCat = (String)childIt.next();
      scrambleVersionHash(list, childCat);
    }
  }
  
  /**
   * Groups versions by normalized category and links each category into its ancestor chain up to
   * "/".
   */
  private void buildVersionHash(List list) throws RetriableException {
    Iterator it = list.iterator();

    while (it.hasNext()) {
      TestVersion tv = (TestVersion)it.next();
      String catName = tv.getFullCategoryName();
      if (!catName.startsWith("/"))
        throw new RetriableException("Category name \"" + catName + "\"" + " is illegal - doesn't start with '/'");
      // A trailing slash is dropped, so "/a/b/" and "/a/b" fall into the same entry.
      if (catName.endsWith("/") && !catName.equals("/"))
        catName = catName.substring(0, catName.lastIndexOf("/"));
      String parentCat = getParentCatName(catName);

      if (versionHash.get(catName) == null)
        versionHash.put(catName, new ScrambleHashEntry(parentCat));
      ((ScrambleHashEntry)versionHash.get(catName)).addVersion(tv);

      // Register parent-child relations (parents are checked until null).
      while (parentCat != null) {

        String ancestor = getParentCatName(parentCat);
        if (versionHash.get(parentCat) == null)
          versionHash.put(parentCat, new ScrambleHashEntry(ancestor));
        ((ScrambleHashEntry)versionHash.get(parentCat)).addChildCategory(catName);

        // The walk goes all the way to the root so every intermediate category exists and links to
        // its child.
        catName = parentCat;
        parentCat = ancestor;
      }

    }
  }

  public void scramble(int copyNum) throws RetriableException {

    // A test with no versions is left as it is.
    if (test.getTestVersions() == null || test.getTestVersions().size() == 0)
      return;

    randGen = new Random(copyNum);

    versionHash = new HashMap();

    List origVersionList = test.getTestVersions();

    buildVersionHash(origVersionList);

    // Empty new question table.
    origVersionList.clear();

    // The walk starts at "/", which exists whenever there is at least one version, since every
    // name starts with "/".
    scrambleVersionHash(origVersionList, "/");

    // Answer scramble part
    Iterator it = origVersionList.iterator();
    while (it.hasNext()) {
      TestVersion tv = (TestVersion)it.next();
      // Each version's answer list is reordered in place, so the shared version object is changed
      // for every test that uses it.
      scrambleArray(tv.getVersion().getAnswers());
    }
  }
}
