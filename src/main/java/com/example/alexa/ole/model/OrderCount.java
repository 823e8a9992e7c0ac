/*
 * Carries a status string, an integer code and a DataBean of order totals grouped by state, with
 * every total held as text. No method here parses, checks or links the values, and each field
 * stays null, or 0 for code, until its setter fills it.
 */
package com.example.alexa.ole.model;

public class OrderCount {
    /**
     * Null until setData runs, so a caller chaining getData().getTotalOfAll() must check for null
     * first.
     */
    private DataBean data;
    private String status;
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Being static, it can be created without an enclosing OrderCount instance and set on one
     * afterwards.
     */
    public static class DataBean {
        /**
         * Each total is a String, so a caller doing arithmetic must parse it, for example
         * Integer.parseInt("3") gives 3, and must decide how to treat null or non-numeric text.
         */
        private String totalOfWaitingSend;
        private String totalOfSent;
        private String totalOfRefound;
        private String totalUnpaid;
        private String totalOfSuccess;
        private String totalOfClose;
        /**
         * Kept as its own value, since nothing here derives it from the other totals or checks
         * that they add up to it.
         */
        private String totalOfAll;
        private String totalOfNew;
        private String totalProcessing;

        public String getTotalOfWaitingSend() {
            return totalOfWaitingSend;
        }

        public void setTotalOfWaitingSend(String totalOfWaitingSend) {
            this.totalOfWaitingSend = totalOfWaitingSend;
        }

        public String getTotalOfSent() {
            return totalOfSent;
        }

        public void setTotalOfSent(String totalOfSent) {
            this.totalOfSent = totalOfSent;
        }

        public String getTotalOfRefound() {
            return totalOfRefound;
        }

        public void setTotalOfRefound(String totalOfRefound) {
            this.totalOfRefound = totalOfRefound;
        }

        public String getTotalUnpaid() {
            return totalUnpaid;
        }

        public void setTotalUnpaid(String totalUnpaid) {
            this.totalUnpaid = totalUnpaid;
        }

        public String getTotalOfSuccess() {
            return totalOfSuccess;
        }

        public void setTotalOfSuccess(String totalOfSuccess) {
            this.totalOfSuccess = totalOfSuccess;
        }

        public String getTotalOfClose() {
            return totalOfClose;
        }

        public void setTotalOfClose(String totalOfClose) {
            this.totalOfClose = totalOfClose;
        }

        public String getTotalOfAll() {
            return totalOfAll;
        }

        public void setTotalOfAll(String totalOfAll) {
            this.totalOfAll = totalOfAll;
        }

        public String getTotalOfNew() {
            return totalOfNew;
        }

        public void setTotalOfNew(String totalOfNew) {
            this.totalOfNew = totalOfNew;
        }

        public String getTotalProcessing() {
            return totalProcessing;
        }

        public void setTotalProcessing(String totalProcessing) {
            this.totalProcessing = totalProcessing;
        }
    }
}
