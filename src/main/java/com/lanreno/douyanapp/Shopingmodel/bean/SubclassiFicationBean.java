/*
 * Parses a two-level category tree: the single rowsObject holds second-level groups in child, and
 * each group holds its leaf categories in its own child list. Only the leaves carry a typeId and
 * icon, so a typeId is available only at the leaf level.
 */
package com.lanreno.douyanapp.Shopingmodel.bean;

import java.util.List;

/**
 * 子分类的返回：rowsObject.child 是二级分类，每个二级分类的 child 是三级分类。
 */
public class SubclassiFicationBean {

    private RowsObjectBean rowsObject;

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private List<ChildBeanX> child;

        public List<ChildBeanX> getChild() {
            return child;
        }

        /**
         * Both list levels use the JSON key child, so only the nesting depth tells a group from a
         * leaf.
         */
        public static class ChildBeanX {

            private String typeName;
            private List<ChildBean> child;

            public String getTypeName() {
                return typeName;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public static class ChildBean {

                private int typeId;
                private String typeName;
                private String typeIcon;

                public int getTypeId() {
                    return typeId;
                }

                public String getTypeName() {
                    return typeName;
                }

                public String getTypeIcon() {
                    return typeIcon;
                }
            }
        }
    }
}
