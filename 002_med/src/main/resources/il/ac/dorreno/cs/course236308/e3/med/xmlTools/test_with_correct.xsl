<?xml version="1.0" encoding="UTF-8"?>
<!--
  test_with_correct.xsl - prints a test in canonical order with the correct answers marked
  (TestPrintCanonical): the page of test_without_correct.xsl, with its answer template replaced.
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/1999/xhtml">

	<xsl:import href="test_without_correct.xsl"/>

	<!-- an answer, lettered by its ordinal (1 = A), the correct one marked -->
	<xsl:template match="answer">
		<p class="answer">
			<xsl:if test="@correct = 'true'">
				<xsl:attribute name="class">answer correct</xsl:attribute>
			</xsl:if>
			<xsl:number value="@ordinal" format="A"/>
			<xsl:text>. </xsl:text>
			<xsl:apply-templates select="text/node()"/>
			<xsl:if test="@correct = 'true'">
				<xsl:text> </xsl:text>
				<b>(correct answer)</b>
			</xsl:if>
		</p>
	</xsl:template>

</xsl:stylesheet>
