/*
 * Shared App Center ModelFactory whose create returns a new se on each call and whose createList
 * returns an empty ArrayList presized to the given capacity.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.Model;
import com.microsoft.appcenter.ingestion.models.json.ModelFactory;

import java.util.ArrayList;
import java.util.List;

public class LogModelFactory implements ModelFactory {

   public static final LogModelFactory INSTANCE = new LogModelFactory();


   @Override
   public Model create() {
      return new se();
   }

   @Override
   public List<se> createList(int capacity) {
      return new ArrayList<se>(capacity);
   }
}
