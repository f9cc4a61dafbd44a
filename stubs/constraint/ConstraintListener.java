// Stand-in for WorkManager's ConstraintListener: told each new state of a tracked constraint.
package constraint;

public interface ConstraintListener<T> {

    void onConstraintChanged(T newValue);
}
