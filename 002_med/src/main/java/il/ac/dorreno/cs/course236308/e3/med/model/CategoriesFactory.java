package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.CategoryNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The class keeping track of all existing categories.
 */
public class CategoriesFactory
{
    private static CategoriesFactory instance = new CategoriesFactory();
    private HashMap categories_ = new HashMap();

    private CategoriesFactory()
    {
    }

    // The maximum category ID
    private int maxCategoryId = 0;

    // The ID of the root category
    private int rootCategoryId = -1;

    /**
     * Return the single instance of this class
     */
    public static synchronized CategoriesFactory getInstance()
    {
        return instance;
    }

    /**
     * Return the current biggest category index - for sequential addition.
     * No need to make this synchronized.
     */
    public int getMaxCategoryId()
    {
        return this.maxCategoryId;
    }

    /**
     * Reset the maximum ID and empty the categories kept in memory - legal only on
     * occasions when the program managed to "forget" all questions, categories and answers
     */
    public void resetMaxId()
    {
        // The answer counter resets to 0, but this one resets to 1, so the next new category gets
        // ID 2.
        this.maxCategoryId = 1;
        categories_.clear();
    }

    /**
     * Return the root category. Its ID is looked up once and kept.
     */
    public synchronized Category getRootCategory()
        throws RetriableException, CriticalException
    {
        // A value of -1 means the root ID has not been fetched yet; after the first call the DB is
        // not asked again.
        if(rootCategoryId == -1)
        {
            rootCategoryId = DBConnect.getRootCategoryId();
        }
        return getCategory(rootCategoryId);
    }

    /**
     * Add or get a category from/to the model. A single category must
     * be added/obtained via this method ONLY!
     * Categories corresponding to the same ID will be exactly the same
     * L-object.
     * Note that all access will be synchronized.
     * It is guaranteed that all related questions & categories get loaded
     * first time as well.
     */
    public synchronized Category getCategory(int id)
        throws RetriableException, CriticalException
    {
        Category category = null;

        if((category = (Category)categories_.get(new Integer(id))) != null)
        {
            return category;
        }

        category = DBConnect.getCategory(id);

        if(category.getId() > maxCategoryId)
        {
            maxCategoryId = category.getId();
        }

        // The category goes into the cache before its subcategories are loaded, so a cycle of
        // category references returns the cached object instead of recursing forever.
        categories_.put(new Integer(id), category);

        Iterator it = DBConnect.getQuestionIdsOfCategory(category).iterator();
        while(it.hasNext())
        {
            int questId = ((Integer)it.next()).intValue();
            category.getQuestions().add(QuestionsFactory.getInstance().
                                        getQuestion(questId));
        }

        Iterator intIt = null;
        intIt = DBConnect.getCategoryIdsOfCategory(category).iterator();
        while(intIt.hasNext())
        {
            int catId = ((Integer)intIt.next()).intValue();
            // Each subcategory loads its own questions and subcategories through this same method,
            // so the first request for a category loads its whole subtree.
            category.getCategories().add(getInstance().getCategory(catId));
        }

        intIt = DBConnect.getLinksToQuestionsOfCategory(category).iterator();
        while(intIt.hasNext())
        {
            Integer linkId = (Integer)intIt.next();
            // Linked questions are kept as IDs only and are not loaded here.
            category.getLinksToQuestionIds().add(linkId);
        }

        return category;
    }

    /**
     * Initialize an empty category - a helper function for
     * createCategory.
     */
    private Category createEmptyCategory(Category parent, String name)
    {
        // New IDs are the maximum plus one, unique only among categories known to this factory
        // since the last reset.
        maxCategoryId++;
        Category cat = new Category();
        cat.setId(maxCategoryId);
        cat.setName(name);
        // The ordinal places the new category after its existing siblings, starting at 1.
        cat.setOrdinal(parent.getCategories().size()+1);
        cat.setParentID(new Integer(parent.getId()));

        return cat;
    }

    /**
     * Return the child category with a specific name, creating it if missing
     */
    public Category createChildCategoryByName
        (Category parent, String childName)
        throws CriticalException
    {
        // Child lookup is by exact name; when no child matches, createCategory may still change
        // the name to keep it unique.
        Category child = parent.getChild(childName);
        if(child != null)
        {
            return child;
        }
        return createCategory(parent, childName);
    }

    /**
     * Create the categories of a full name such as /Subject/Topic/Type
     * @return the ID of the last category in the path
     */
    public synchronized int createCategoriesFromFullName(String fullName)
        throws RetriableException, CriticalException
    {
        if(!fullName.startsWith("/"))
        {
            throw new RetriableException(new StringBuffer("Category name \"").
                                         append(fullName).append("\"").
                                         append(" is illegal - doesn't" +
                                         " start with '/'").toString());
        }

        // Remove final slash
        if(fullName.endsWith("/") && (!(fullName.equals("/"))))
        {
            fullName = fullName.substring(0, fullName.lastIndexOf("/"));
        }

        // Each path part is found or created under the previous one, so "/A/B" reuses an existing
        // A and returns the ID of B; "/" alone returns the root's ID.
        Category parent = getInstance().getRootCategory();
        String[] catNames = fullName.split("/");
        for(int i=0; i<catNames.length; i++)
        {
            if(catNames[i].equals(""))
            { continue; }
            parent = getInstance().createChildCategoryByName
                (parent, catNames[i]);
        }

        return parent.getId();
    }

    /**
     * Create a subcategory to a specific category by name.
     * It is guaranteed that the newly created
     * category's name is unique among its siblings.
     */
    public synchronized Category createCategory(Category parentCategory,
                                                String name)
        throws CriticalException
    {
        Category cat = this.createEmptyCategory
            (parentCategory, parentCategory.newSubCatUniqueName(name));
        this.storeCategory(parentCategory, cat);
        return cat;
    }

    /**
     * Clone a category (its name and comment) to a specific destination category
     * @return the cloned category (with the new ID)
     */
    public synchronized Category cloneCategory
        (Category cat, Category destCategory)
        throws CriticalException
    {
        String newCategoryName =
            destCategory.newSubCatUniqueName(cat.getName());
        Category newCategory =
            this.createEmptyCategory(destCategory, newCategoryName);
        newCategory.setComment(cat.getComment());
        this.storeCategory(destCategory, newCategory);
        return newCategory;
    }

    /**
     * Store a category to the DB and keep the model consistent
     * @throws CriticalException if anything bad happens in DB
     */
    public synchronized int storeCategory
        (Category parentCategory, Category cat)
        throws CriticalException
    {
        int affectedRows = DBConnect.storeCategory(parentCategory, cat);

        if(cat.getId() > maxCategoryId)
        {
            maxCategoryId = cat.getId();
        }

        this.categories_.put(new Integer(cat.getId()), cat);
        // The child is appended without a duplicate check, unlike storeAnswer, so storing a
        // category already in its parent's list adds it again.
        parentCategory.getCategories().add(cat);

        return affectedRows;
    }

    /**
     * Delete a category from the DB and remove it from the model
     * @return affected rows
     */
    public synchronized int deleteCategory(Category cat)
        throws RetriableException, CriticalException
    {
        // The parent is fetched by ID, so it is loaded from the DB if it is not cached yet; the
        // deleted category's own subcategories are not touched here.
        getInstance().getCategory(cat.getParentID()).
            getCategories().remove(cat);

        if(cat.getId() == maxCategoryId)
        {
            maxCategoryId--;
        }

        categories_.remove(new Integer(cat.getId()));
        return DBConnect.deleteCategory(cat.getId());
    }

    /**
     * Check whether or not a category exists
     */
    public synchronized boolean exists(Category cat)
    {
        return exists(cat.getId());
    }

    /**
     * Check whether or not a category exists
     */
    public synchronized boolean exists(int catId)
    {
        try
        {
            getCategory(catId);
            return true;
        }
        catch(MedException e)
        {
            return false;
        }
    }

    /**
     * Build a tree hierarchy of a category with all its subcategories
     */
    public CategoryNode buildTree(Category cat)
    {
        // Sorts the model's own subcategory list in place, so each level's children stay ordered
        // after the tree is built.
        Collections.sort(cat.getCategories());

        CategoryNode node = new CategoryNode(cat);

        Iterator it = cat.getCategories().iterator();
        while(it.hasNext())
        {
            Category subCat = (Category)it.next();
            node.add(buildTree(subCat));
        }

        return node;
    }
}
