/*
 * Returns a sorted copy of a list. It splits the index range into a binary tree of SortNodes and
 * sorts each leaf slice as a task through the BatchMapper service. Sibling results are then merged
 * level by level, deepest parents first, until the root holds every element. The input list is
 * only read, and results are built in new ArrayLists. The static sort methods build a sorter, run
 * sortAll and return the root's result. A null comparator means natural ordering, with elements
 * cast to Comparable.
 */
package com.ralravia.util;

import com.ralravia.os.SystemInfo;
import com.ralravia.util.concurrent.BatchMapper;
import com.ralravia.util.concurrent.CancellationCheck;
import com.ralravia.util.concurrent.NeverCancelled;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.expression.ThrowingFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class ParallelSorter<T> {

    private static final Logger logger = Logger.getLogger(ParallelSorter.class);

    /**
     * Lower bound on leaf size, so small lists are not split into many tiny tasks.
     */
    public static final int minPartitionSize = 1000;

    private final List<T> list;
    private final Comparator<? super T> comparator;
    private SortNode<T> root;

    public ParallelSorter(List<T> list, Comparator<? super T> comparator) {
        this.list = list;
        this.comparator = comparator;

        // Thread count comes from the nuix.executor.threads property, or the system thread count
        // plus 2. For example, 100,000 elements with 10 threads gives a leaf size of 10,000, so
        // halving produces 16 leaves of 6,250. 5,000 elements gives 500, raised to 1000.
        int threads = Integer.getInteger("nuix.executor.threads", new SystemInfo().getThreadCount() + 2);
        int leafSize = Math.max(list.size() / threads, minPartitionSize);
        root = new SortNode<>(null, 0, list.size(), leafSize, 0);
    }

    private void sortAll(CancellationCheck cancel) {
        BatchMapper mapper = ServiceLocator.get(BatchMapper.class);
        // Order matters: merging reads the results that the leaf sorts write.
        sortParallel(mapper, cancel);
        mergeParallel(mapper, cancel);
        logger.debug("Sorting complete");
    }

    private void sortParallel(BatchMapper mapper, CancellationCheck cancel) {
        logger.debug("Sorting in parallel");
        try {
            mapper.mapAll(root.leaves(), cancel, new ThrowingFunction<SortNode<T>, Void>() {
                @Override
                public Void apply(SortNode<T> f) {
                    f.sortLeaf(list, comparator);
                    return null;
                }
            });
        } catch (RuntimeException e) {
            // Runtime exceptions from the mapper or a task pass through unchanged. Checked ones
            // are wrapped as IllegalStateException.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected checked exception", e);
        }
    }

    private void mergeParallel(BatchMapper mapper, CancellationCheck cancel) {
        logger.debug("Merging sort results in parallel");
        List<SortNode<T>> level = root.nextMergeLevel();
        // Each round merges the deepest parents, and merging clears their children, so those
        // parents become leaves and the next call moves one level up. The loop ends once only the
        // root is left, since it has no parent, or when cancellation is seen between rounds. A
        // list small enough to be a single leaf skips merging entirely.
        while (!level.isEmpty() && !cancel.isCancelled()) {
            try {
                mapper.mapAll(level, cancel, new ThrowingFunction<SortNode<T>, Void>() {
                    @Override
                    public Void apply(SortNode<T> f) throws Exception {
                        f.mergeChildren(comparator);
                        return null;
                    }
                });
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("Unexpected checked exception", e);
            }

            level = root.nextMergeLevel();
        }
    }

    private List<T> result() {
        return root.getResult();
    }

    /**
     * Covers the half-open range [start, end) of the input list. An inner node's two children
     * split that range. Result holds the node's sorted elements once it is sorted or merged.
     */
    private static class SortNode<T> {
        private SortNode<T> parent;
        private final int start, end;
        private int depth;
        /**
         * Volatile so that values written by one task are visible to the thread that later reads
         * them or clears them.
         */
        private volatile SortNode<T> left, right;
        private volatile List<T> result;

        public SortNode(SortNode<T> parent, int start, int end, int minSize, int depth) {
            this.parent = parent;
            this.start = start;
            this.end = end;
            this.depth = depth;

            // Keep halving the range until each leaf holds at most minSize elements.
            if (size() > minSize) {
                // The left child takes the smaller half. A range of 5 with minSize 2 splits into 2
                // and 3, and the 3 splits again into 1 and 2.
                int m = size() / 2;
                left = new SortNode<>(this, start, start + m, minSize, depth + 1);
                right = new SortNode<>(this, start + m, end, minSize, depth + 1);
            }
        }

        public int size() {
            return end - start;
        }

        public List<T> getResult() {
            return result;
        }

        public void sortLeaf(List<T> list, Comparator<? super T> comparator) {
            // Sorts a copy of this node's slice, so the input list is left untouched. Arrays.sort
            // is stable for objects, so equal elements keep their order.
            Object[] tmp = new Object[size()];
            for (int i = start; i < end; ++i) {
                tmp[i - start] = list.get(i);
            }
            if (comparator == null) {
                Arrays.sort(tmp);
            } else {
                Arrays.sort((T[]) tmp, comparator);
            }
            result = new ArrayList<>(size());
            for (Object t : tmp) {
                result.add((T) t);
            }
        }

        @SuppressWarnings("unchecked")
        private void mergeChildren(Comparator<? super T> comparator) {
            int leftSize = left.size(), rightSize = right.size();
            List<T> leftResult = left.getResult(), rightResult = right.getResult();
            result = new ArrayList<>(size());
            int leftIndex = 0, rightIndex = 0;

            while (leftIndex < leftSize && rightIndex < rightSize) {
                T leftValue = leftResult.get(leftIndex), rightValue = rightResult.get(rightIndex);
                boolean nextIsLeft = comparator == null
                        ? ((Comparable) leftValue).compareTo(rightValue) <= 0
                        : comparator.compare(leftValue, rightValue) <= 0;
                if (nextIsLeft) {
                    result.add(leftResult.get(leftIndex++));
                } else {
                    result.add(rightResult.get(rightIndex++));
                }
            }
            while (leftIndex < leftSize) {
                result.add(leftResult.get(leftIndex++));
            }
            while (rightIndex < rightSize) {
                result.add(rightResult.get(rightIndex++));
            }

            // Clearing the children turns this node into a leaf and frees their lists. That is
            // what moves nextMergeLevel up one level.
            left = right = null;
        }

        public boolean isLeaf() {
            // A node is a leaf if it was never split, or if its children have been merged and
            // cleared.
            return (left == null || right == null);
        }

        public int getDepth() {
            return depth;
        }

        public List<SortNode<T>> leaves() {
            List<SortNode<T>> result = new ArrayList<>(16);
            collectLeaves(result);
            return result;
        }

        private void collectLeaves(List<SortNode<T>> results) {
            // Depth-first and left before right, so leaves come out in index order.
            if (isLeaf()) {
                results.add(this);
            } else {
                left.collectLeaves(results);
                right.collectLeaves(results);
            }
        }

        // Parents of the current leaves at the deepest level; these are merged next.
        public List<SortNode<T>> nextMergeLevel() {
            // A set, because both children of a parent report the same parent.
            Collection<SortNode<T>> parents = new HashSet<>(16);
            int maxDepth = 0;
            for (SortNode<T> child : leaves()) {
                if (child.parent != null) {
                    parents.add(child.parent);
                    maxDepth = Math.max(child.parent.getDepth(), maxDepth);
                }
            }
            List<SortNode<T>> culled = new ArrayList<>(parents.size());
            for (SortNode<T> parent : parents) {
                // Only the deepest parents qualify, because halving can leave leaves at uneven
                // depths. For 2001 elements with leaf size 1000, the left leaf (1000) sits under
                // the root at depth 0, while the right node (1001) at depth 1 has two leaves. So
                // depth 1 merges first, then the root. Every parent chosen has two leaf children.
                if (parent.getDepth() == maxDepth) {
                    culled.add(parent);
                }
            }
            return culled;
        }

    }

    public static <T> List<T> sort(List<T> list) {
        // Natural ordering, so every element must be Comparable to the others.
        return sortWith(list, null);
    }

    public static <T> List<T> sortWith(List<T> list, Comparator<? super T> comparator) {
        return sortWithCancel(list, comparator, new NeverCancelled());
    }

    public static <T> List<T> sortWithCancel(List<T> list, Comparator<? super T> comparator, CancellationCheck cancel) {
        // A new tree is built per call, and each sorter is used only once.
        ParallelSorter<T> sorter = new ParallelSorter<>(list, comparator);
        sorter.sortAll(cancel);
        return sorter.result();
    }

}
